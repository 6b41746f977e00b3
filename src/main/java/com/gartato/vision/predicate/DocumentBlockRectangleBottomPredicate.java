package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.function.Predicate;

/**
 * Determine if {@link DocumentBlockRectangle} bottom is same as passed in {@link DocumentBlock}.
 * 
 *
 */
public class DocumentBlockRectangleBottomPredicate implements Predicate<DocumentBlockRectangle> {

  /** {@link DocumentBlockRectangle}. */
  private DocumentBlockRectangle rectangle;

  /**
   * constructor.
   * 
   * @param r {@link DocumentBlockRectangle}
   */
  public DocumentBlockRectangleBottomPredicate(final DocumentBlockRectangle r) {
    this.rectangle = r;
  }

  @Override
  public boolean test(final DocumentBlockRectangle r) {
    // Only the bottom edges are compared, through DocumentBlock.isEquals. The x positions and
    // heights are ignored.
    return DocumentBlock.isEquals(this.rectangle.getLowerLeftY(), r.getLowerLeftY());
  }
}
