package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.function.Predicate;

/**
 * {@link Predicate} for determining if {@link DocumentBlockRectangle} is a horizontal line.
 *
 */
public class DocumentBlockHorizontalLinePredicate implements Predicate<DocumentBlockRectangle> {

  /** Maximum Line height. */
  private static final int MAX_LINE_HEIGHT = 2;

  @Override
  public boolean test(final DocumentBlockRectangle t) {
    // Blocks shorter than 2 units count as horizontal lines; a height of exactly 2 is rejected.
    return t.getHeight() < MAX_LINE_HEIGHT;
  }
}
