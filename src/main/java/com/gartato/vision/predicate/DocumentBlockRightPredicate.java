package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentBlockRectangle;

import org.apache.commons.lang3.Range;

/**
 * {@link Predicate} to determine if {@link DocumentBlockRectangle} is on right.
 *
 */
public class DocumentBlockRightPredicate implements DocumentBlockRectanglePredicate {

  /** {@link DocumentBlockRectangle}. */
  private DocumentBlockRectangle rectangle;

  /** Delta. */
  private int delta = 0;

  /**
   * constructor.
   * 
   * @param rect {@link DocumentBlockRectangle}
   */
  public DocumentBlockRightPredicate(final DocumentBlockRectangle rect) {
    this.rectangle = rect;
  }

  /**
   * constructor.
   * 
   * @param rect {@link DocumentBlockRectangle}
   * @param rectdelta {@link Integer}
   */
  public DocumentBlockRightPredicate(final DocumentBlockRectangle rect, final int rectdelta) {
    this(rect);
    this.delta = rectdelta;
  }

  /**
   * Also requires r to share some height with the widened band.
   */
  @Override
  public boolean test(final DocumentBlockRectangle r) {

    // The anchor's vertical band is widened by delta, and Range.between orders the ends.
    Range<Float> b0 = Range.between(this.rectangle.getLowerLeftY() - delta,
        this.rectangle.getUpperRightY() + delta);
    Range<Float> b1 = Range.between(r.getLowerLeftY(), r.getUpperRightY());

    // r's left edge is compared with the anchor's right edge less 2 units of slack, so r may start
    // slightly inside the anchor. With a right edge of 100, a left edge of 98.5 passes and 98
    // fails.
    return r.getLowerLeftX() > this.rectangle.getUpperRightX() - 2f
        && b0.isOverlappedBy(b1);
  }

  @Override
  public DocumentBlockRectangle getRectangle() {
    return this.rectangle;
  }

  @Override
  public void setRectangle(final DocumentBlockRectangle rect) {
    this.rectangle = rect;
  }
}
