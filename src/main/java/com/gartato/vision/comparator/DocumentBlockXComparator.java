/*
 * Orders rectangles left to right by lower left X alone, with no tolerance and no tie-break, so
 * rectangles sharing a left edge compare equal.
 */
package com.gartato.vision.comparator;

import com.gartato.vision.document.DocumentBlockRectangle;

import java.io.Serializable;
import java.util.Comparator;

/**
 * {@link Comparator} of {@link DocumentBlockRectangle} based on lower left X.
 */
public class DocumentBlockXComparator implements Comparator<DocumentBlockRectangle>, Serializable {

  /** serialVersionUID. */
  private static final long serialVersionUID = 7356412293390514618L;

  @Override
  public int compare(final DocumentBlockRectangle r1, final DocumentBlockRectangle r2) {
    // Float.compare puts -0.0 before 0.0 and NaN after every number.
    return Float.compare(r1.getLowerLeftX(), r2.getLowerLeftX());
  }
}
