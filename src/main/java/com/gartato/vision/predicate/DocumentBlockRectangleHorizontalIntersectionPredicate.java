/*
 * Tests whether a candidate rectangle spans a fixed rectangle horizontally while its bottom edge
 * lies inside a Y range taken from that fixed rectangle.
 */
package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.function.Predicate;

import org.apache.commons.lang3.Range;

/**
 * {@link DocumentBlockRectangleHorizontalIntersectionPredicate}.
 *
 */
public class DocumentBlockRectangleHorizontalIntersectionPredicate
    implements Predicate<DocumentBlockRectangle> {

  /** {@link DocumentBlockRectangle}. */
  private final DocumentBlockRectangle rectangle;

  /** Y {@link Range}. */
  private Range<Float> y;

  /**
   * constructor.
   * 
   * @param r {@link DocumentBlockRectangle}
   */
  public DocumentBlockRectangleHorizontalIntersectionPredicate(final DocumentBlockRectangle r) {
    this.rectangle = r;
    // The Y range is computed once, at construction, from toRangeY(2).
    this.y = r.toRangeY(2);
  }

  @Override
  public boolean test(final DocumentBlockRectangle l) {
    // Both x ends of the fixed rectangle must lie in the candidate's X range, so the candidate
    // must cover the fixed rectangle's full width.
    return this.y.contains(l.getLowerLeftY())
        && l.toRangeX().contains(this.rectangle.getLowerLeftX())
        && l.toRangeX().contains(this.rectangle.getUpperRightX());
  }
}
