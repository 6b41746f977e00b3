package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.function.Predicate;

/**
 * {@link Predicate} for determine if {@link DocumentBlockRectangle}
 * is a vertical line.
 *
 */
public class DocumentBlockVerticalLinePredicate implements Predicate<DocumentBlockRectangle> {

  /** Maximum Line width. */
  private static final int MAX_LINE_WIDTH = 2;
  
  @Override
  public boolean test(final DocumentBlockRectangle t) {
    // Blocks narrower than 2 units count as vertical lines; a width of exactly 2 is rejected.
    return t.getWidth() < MAX_LINE_WIDTH;
  }
}
