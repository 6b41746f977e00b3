package com.gartato.vision.pdf.predicate;

import java.util.function.Predicate;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * {@link PDRectangle} {@link Predicate}.
 *
 */
public abstract class PDRectanglePredicate implements Predicate<PDRectangle> {

  /**
   * Compare two floats by their integer values.
   * 
   * @param n1 {@link Float}
   * @param n2 {@link Float}
   * @return boolean
   */
  public boolean isEqual(final float n1, final float n2) {
    // The casts truncate toward zero, so 3.1 and 3.9 are equal, 2.9 and 3.0 are not, and -0.5 and
    // 0.5 are equal.
    return ((int) n1) == ((int) n2);
  }
}
