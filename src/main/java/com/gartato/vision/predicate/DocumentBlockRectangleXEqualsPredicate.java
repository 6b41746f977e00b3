/*
 * Matches a rectangle when its left or right edge equals a fixed x position, as judged by
 * DocumentBlock.isEquals.
 */
package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.function.Predicate;

/**
 * {@link DocumentBlockRectangle} X {@link Predicate}.
 *
 */
public class DocumentBlockRectangleXEqualsPredicate implements Predicate<DocumentBlockRectangle> {

  /** X Position. */
  private float x;

  /**
   * constructor.
   * 
   * @param xposition {@link Float}
   */
  public DocumentBlockRectangleXEqualsPredicate(final float xposition) {
    this.x = xposition;
  }

  @Override
  public boolean test(final DocumentBlockRectangle t) {
    // Either edge is enough: a block spanning 40 to 100 and one spanning 100 to 160 are both
    // checked against x = 100 in the same way.
    return DocumentBlock.isEquals(this.x, t.getLowerLeftX())
        || DocumentBlock.isEquals(this.x, t.getUpperRightX());
  }
}
