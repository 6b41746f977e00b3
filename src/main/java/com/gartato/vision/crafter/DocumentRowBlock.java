/*
 * A DocumentBlock that also carries the rectangles found inside it. The copy constructor takes
 * only the four corner coordinates from another rectangle.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.Collection;

public class DocumentRowBlock extends DocumentBlock {

  /** Serialized version id. */
  private static final long serialVersionUID = 5198588536401132051L;

  /**
   * Null after either constructor until setInternalBlocks is called. DocumentRowBlockBuilder fills
   * it with walls derived from the lines inside the block.
   */
  private Collection<DocumentBlockRectangle> internalBlocks;

  public DocumentRowBlock() {}

  public DocumentRowBlock(final DocumentBlockRectangle r) {
    setLowerLeftX(r.getLowerLeftX());
    setLowerLeftY(r.getLowerLeftY());
    setUpperRightX(r.getUpperRightX());
    setUpperRightY(r.getUpperRightY());
  }

  public Collection<DocumentBlockRectangle> getInternalBlocks() {
    return internalBlocks;
  }

  public void setInternalBlocks(final Collection<DocumentBlockRectangle> blocks) {
    this.internalBlocks = blocks;
  }

}
