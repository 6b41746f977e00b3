package com.gartato.vision.pdf.predicate;

import com.gartato.vision.crafter.DocumentRowLayout;
import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.predicate.DocumentBlockContainsPredicate;

import java.util.function.Predicate;

/**
 * 
 * {@link Predicate} to determine if {@link DocumentRowLayout} contains the vertical middle of a
 * {@link DocumentBlockRectangle}.
 *
 */
public class DocumentRawRowPredicate implements Predicate<DocumentRowLayout> {

  /** {@link DocumentBlockRectangle}. */
  private DocumentBlockRectangle rect;
  /** {@link Integer}. */
  private int delta = 0;

  /**
   * constructor.
   * 
   * @param block {@link DocumentBlockRectangle}
   */
  public DocumentRawRowPredicate(final DocumentBlockRectangle block) {
    // Collapses the block to a zero-height line at its vertical middle. For example, a bottom of
    // 100 and a top of 110 gives y = 105.
    float y = (block.getUpperRightY() + block.getLowerLeftY()) / 2f;
    this.rect = new DocumentBlock(block.getLowerLeftX(), y, block.getUpperRightX(), y);
  }

  /**
   * constructor.
   * 
   * @param block {@link DocumentBlockRectangle}
   * @param deltaRect {@link Integer}
   */
  public DocumentRawRowPredicate(final DocumentBlockRectangle block, final int deltaRect) {
    this(block);
    this.delta = deltaRect;
  }

  @Override
  public boolean test(final DocumentRowLayout row) {

    // The row is widened by delta on every side. It passes when it spans the block's x-range and
    // its middle y, with edges truncated to int by contains.
    return DocumentBlockContainsPredicate.contains(new DocumentBlock(
        row.getLowerLeftX() - delta, row.getLowerLeftY() - delta, row.getUpperRightX() + delta,
        row.getUpperRightY() + delta), rect);
  }
}
