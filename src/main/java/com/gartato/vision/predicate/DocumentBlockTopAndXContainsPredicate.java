package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentBlockRectangle;

import org.apache.commons.lang3.Range;

/**
 * {@link Predicate} to determine if {@link DocumentBlockRectangle} is on top and contains X.
 *
 */
public class DocumentBlockTopAndXContainsPredicate implements DocumentBlockRectanglePredicate {

  /** {@link DocumentBlockRectangle}. */
  private DocumentBlockRectangle rectangle;

  /**
   * constructor.
   * 
   * @param rect {@link DocumentBlockRectangle}
   */
  public DocumentBlockTopAndXContainsPredicate(final DocumentBlockRectangle rect) {
    this.rectangle = rect;
  }

  @Override
  public boolean test(final DocumentBlockRectangle rect) {

    // The anchor itself is excluded through equals. A candidate must lie wholly above the anchor
    // and share some x-range with it.
    return !rect.equals(this.rectangle) && isTextAboveField(rect, this.rectangle)
        && isXPositionWithin(rect, this.rectangle);
  }

  /**
   * Do the X ranges of two {@link DocumentBlockRectangle} overlap.
   * 
   * @param textRect {@link DocumentBlockRectangle}
   * @param rect {@link DocumentBlockRectangle}
   * @return boolean
   */
  private boolean isXPositionWithin(final DocumentBlockRectangle textRect,
      final DocumentBlockRectangle rect) {
    Range<Float> b0 = Range.between(rect.getLowerLeftX(), rect.getUpperRightX());
    Range<Float> b1 =
        Range.between(textRect.getLowerLeftX(), textRect.getUpperRightX());

    // The Range ends are inclusive, so blocks that meet at a single x value still count as
    // overlapping.
    return b0.isOverlappedBy(b1) || b1.isOverlappedBy(b0);
  }

  /**
   * Is Text {@link DocumentBlockRectangle} above Field {@link DocumentBlockRectangle} position.
   * 
   * @param textRect {@link DocumentBlockRectangle}
   * @param fieldRect {@link DocumentBlockRectangle}
   * @return boolean
   */
  private boolean isTextAboveField(final DocumentBlockRectangle textRect,
      final DocumentBlockRectangle fieldRect) {
    // Strict comparison, with larger y treated as higher. Text whose bottom equals the field's top
    // is not above it.
    return textRect.getLowerLeftY() > fieldRect.getUpperRightY();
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
