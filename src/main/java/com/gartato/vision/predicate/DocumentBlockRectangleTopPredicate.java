package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.function.Predicate;

/**
 * Determine if {@link DocumentBlockRectangle}.getUpperRightY equals passed in
 * {@link DocumentBlockRectangle}.getUpperRightY. See {@link DocumentBlock#isEquals(float, float)}
 *
 */
public class DocumentBlockRectangleTopPredicate implements Predicate<DocumentBlockRectangle> {

  /** {@link DocumentBlockRectangle}. */
  private DocumentBlockRectangle rectangle;

  /**
   * constructor.
   * 
   * @param r {@link DocumentBlockRectangle}
   */
  public DocumentBlockRectangleTopPredicate(final DocumentBlockRectangle r) {
    this.rectangle = r;
  }

  @Override
  public boolean test(final DocumentBlockRectangle r) {
    // Only the top edges are compared, through DocumentBlock.isEquals. The anchor is fixed at
    // construction, and the bottom edges and x positions play no part.
    return DocumentBlock.isEquals(this.rectangle.getUpperRightY(), r.getUpperRightY());
  }
}
