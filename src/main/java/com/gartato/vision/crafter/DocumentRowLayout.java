/*
 * Holds one row of the page layout: a bounding rectangle, the blocks cut from it, and the
 * horizontal and vertical lines inside it. The four corner getters and toString delegate to the
 * wrapped block, so they throw NullPointerException until setBlock has been called. Each line
 * setter checks every element against the horizontal or vertical line predicate and rejects the
 * whole collection with IllegalArgumentException if any element fails. Collections are stored by
 * reference.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.predicate.DocumentBlockHorizontalLinePredicate;
import com.gartato.vision.predicate.DocumentBlockVerticalLinePredicate;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

public class DocumentRowLayout implements DocumentBlockRectangle, Serializable {

  /** Serialized version id. */
  private static final long serialVersionUID = 4266273797244939183L;
  private DocumentBlockRectangle block;
  /**
   * These default to Collections.emptyList(), which is immutable, so callers must pass in a new
   * collection rather than add to the default.
   */
  private Collection<DocumentRowBlock> blocks = Collections.emptyList();
  private Collection<DocumentBlockRectangle> horizontalLines = Collections.emptyList();
  private Collection<DocumentBlockRectangle> verticalLines = Collections.emptyList();

  public DocumentRowLayout() {}

  public DocumentRowLayout(final DocumentBlockRectangle documentblock) {
    this();
    setBlock(documentblock);
  }

  public DocumentBlockRectangle getBlock() {
    return block;
  }

  public void setBlock(final DocumentBlockRectangle documentblock) {
    this.block = documentblock;
  }

  public Collection<DocumentRowBlock> getBlocks() {
    return blocks;
  }

  public void setBlocks(final Collection<DocumentRowBlock> documentblocks) {
    this.blocks = documentblocks;
  }


  @Override
  public float getLowerLeftX() {
    return block.getLowerLeftX();
  }

  @Override
  public float getLowerLeftY() {
    return block.getLowerLeftY();
  }

  @Override
  public float getUpperRightX() {
    return block.getUpperRightX();
  }

  @Override
  public float getUpperRightY() {
    return block.getUpperRightY();
  }

  public Collection<DocumentBlockRectangle> getHorizontalLines() {
    return horizontalLines;
  }

  public void setHorizontalLines(final Collection<DocumentBlockRectangle> lines) {
    // findFirst stops at the first element that fails the predicate. An empty collection is
    // accepted, and on rejection the previous lines stay in place.
    if (lines.stream().filter(new DocumentBlockHorizontalLinePredicate().negate()).findFirst()
        .isPresent()) {
      throw new IllegalArgumentException("Not all lines are Horizontal Lines.");
    }
    this.horizontalLines = lines;
  }

  public Collection<DocumentBlockRectangle> getVerticalLines() {
    return verticalLines;
  }

  public void setVerticalLines(final Collection<DocumentBlockRectangle> lines) {
    if (lines.stream().filter(new DocumentBlockVerticalLinePredicate().negate()).findFirst()
        .isPresent()) {
      throw new IllegalArgumentException("Not all lines are Vertical Lines.");
    }
    this.verticalLines = lines;
  }

  @Override
  public String toString() {
    return block.toString();
  }
}
