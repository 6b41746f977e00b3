package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentBlockRectangle;

import org.apache.commons.lang3.Range;

/**
 * {@link Predicate} to determine if {@link DocumentBlockRectangle} is on left.
 *
 */
public class DocumentBlockLeftPredicate implements DocumentBlockRectanglePredicate {

  /** {@link DocumentBlockRectangle}. */
  private DocumentBlockRectangle rectangle;

  /** Delta. */
  private int delta = 0;

  /**
   * constructor.
   * 
   * @param rect {@link DocumentBlockRectangle}
   */
  public DocumentBlockLeftPredicate(final DocumentBlockRectangle rect) {
    this.rectangle = rect;
  }

  /**
   * constructor.
   * 
   * @param rect {@link DocumentBlockRectangle}
   * @param rectdelta {@link Integer}
   */
  public DocumentBlockLeftPredicate(final DocumentBlockRectangle rect, final int rectdelta) {
    this(rect);
    this.delta = rectdelta;
  }

  @Override
  public boolean test(final DocumentBlockRectangle t) {

    // The anchor's vertical band is widened by delta. Range.between orders its two ends, so the
    // range stays valid whatever the sign of delta.
    Range<Float> b0 = Range.between(this.rectangle.getLowerLeftY() - this.delta,
        this.rectangle.getUpperRightY() + this.delta);
    Range<Float> b1 = Range.between(t.getLowerLeftY(), t.getUpperRightY());

    // Only the left edges are compared, and strictly, so t may extend past the anchor on the
    // right. It must also share some height with the widened band.
    return t.getLowerLeftX() < this.rectangle.getLowerLeftX() && b0.isOverlappedBy(b1);
  }

  @Override
  public DocumentBlockRectangle getRectangle() {
    return this.rectangle;
  }

  /**
   * Lets one instance be reused against another anchor; delta is kept.
   */
  @Override
  public void setRectangle(final DocumentBlockRectangle rect) {
    this.rectangle = rect;
  }
}
