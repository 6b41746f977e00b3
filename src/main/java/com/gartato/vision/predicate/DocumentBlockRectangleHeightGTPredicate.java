package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.function.Predicate;

/**
 * {@link DocumentBlockRectangle}.getHeight is Greater Than or equal.
 *
 */
public class DocumentBlockRectangleHeightGTPredicate implements Predicate<DocumentBlockRectangle> {

  /** Min Height. */
  private float minHeight;

  /**
   * constructor.
   * 
   * @param height {@link Float}
   */
  public DocumentBlockRectangleHeightGTPredicate(final float height) {
    this.minHeight = height;
  }

  @Override
  public boolean test(final DocumentBlockRectangle r) {
    // Inclusive: a height equal to minHeight passes. For example, with a minimum of 10, a height
    // of 10 gives true.
    return r.getHeight() >= minHeight;
  }
}
