/*
 * Treats a PDFBox rectangle as a vertical line when its width is strictly below two, so a width of
 * exactly 2 fails.
 */
package com.gartato.vision.pdf.predicate;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * {@link PDRectangleVerticalLinePredicate}.
 * 
 *
 */
public class PDRectangleVerticalLinePredicate extends PDRectanglePredicate {

  /** Maximum Line width. */
  private static final int MAX_LINE_WIDTH = 2;
  
  @Override
  public boolean test(final PDRectangle t) {
    return t.getWidth() < MAX_LINE_WIDTH;
  }
}
