package com.gartato.vision.pdf.predicate;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * {@link PDRectangle} horizontal line {@link PDRectanglePredicate}.
 *
 */
public class PDRectangleHorizontalLinePredicate extends PDRectanglePredicate {

  /** Maximum Line height. */
  private static final int MAX_LINE_HEIGHT = 2;
  
  @Override
  public boolean test(final PDRectangle t) {
    // Rectangles under 2 units tall count as horizontal lines; a height of exactly 2 does not.
    return t.getHeight() < MAX_LINE_HEIGHT;
  }
}
