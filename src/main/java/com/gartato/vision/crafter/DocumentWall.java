package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.Range;

/**
 * 
 * {@link DocumentWall} plain old java object.
 *
 */
public class DocumentWall implements DocumentBlockRectangle, Serializable {

  /** serialVersionUID. */
  private static final long serialVersionUID = -7128878631931290957L;

  /** {@link DocumentBlock}. */
  private DocumentBlock block;

  /** {@link DocumentRowLayout}. */
  private List<DocumentRowLayout> rowlayouts;

  /**
   * get {@link DocumentBlock}.
   * @return {@link DocumentBlock}
   */
  public DocumentBlock getBlock() {
    // May be null until setBlock is called.
    return this.block;
  }

  /**
   * set {@link DocumentBlock}.
   * @param docblock {@link DocumentBlock}
   */
  public void setBlock(final DocumentBlock docblock) {
    this.block = docblock;
  }

  @Override
  public String toString() {
    // Needs both block and rowlayouts set; a null in either throws NullPointerException.
    return this.block.toString() + ",rowlayouts=" + this.rowlayouts.size();
  }

  @Override
  public float getLowerLeftX() {
    // All coordinate getters delegate to block, so setBlock must be called before any of them.
    return this.block.getLowerLeftX();
  }

  @Override
  public float getLowerLeftY() {
    return this.block.getLowerLeftY();
  }

  @Override
  public float getUpperRightX() {
    return this.block.getUpperRightX();
  }

  @Override
  public float getUpperRightY() {
    return this.block.getUpperRightY();
  }

  /**
   * Get {@link List} of {@link DocumentRowLayout}.
   * 
   * @return {@link List} of {@link DocumentRowLayout}
   */
  public List<DocumentRowLayout> getRowlayouts() {
    return this.rowlayouts;
  }

  /**
   * Set {@link List} of {@link DocumentRowLayout}.
   * 
   * @param layouts {@link List} of {@link DocumentRowLayout}
   */
  public void setRowlayouts(final List<DocumentRowLayout> layouts) {
    // Stores the given list itself, so later changes by the caller show in this wall.
    this.rowlayouts = layouts;
  }

  /**
   * get x {@link Range} {@link Float}.
   * @return {@link Range} {@link Float}
   */
  public Range<Float> getX() {
    // Range.between orders its two arguments, so the range is valid even if the corners are
    // swapped. The same holds for getY.
    return Range.between(Float.valueOf(this.block.getLowerLeftX()),
        Float.valueOf(this.block.getUpperRightX()));
  }

  /**
   * get y {@link Range} {@link Float}.
   * @return {@link Range} {@link Float}
   */
  public Range<Float> getY() {
    return Range.between(Float.valueOf(this.block.getLowerLeftY()),
        Float.valueOf(this.block.getUpperRightY()));
  }
}
