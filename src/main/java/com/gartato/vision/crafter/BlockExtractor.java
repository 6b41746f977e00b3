package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.document.DocumentSection;

import java.util.Collection;

import org.apache.commons.lang3.Range;

/**
 * A block of a page that becomes one {@link DocumentSection}.
 */
public interface BlockExtractor {

  /**
   * X {@link Range} of the block.
   *
   * @return {@link Range}
   */
  Range<Float> getX();

  /**
   * Y {@link Range} of the block.
   *
   * @return {@link Range}
   */
  Range<Float> getY();

  /**
   * The rectangles the block holds.
   *
   * @return {@link Collection} {@link DocumentBlockRectangle}
   */
  Collection<DocumentBlockRectangle> getBlocks();

  /**
   * Convert the block to a {@link DocumentSection}.
   *
   * @return {@link DocumentSection}
   */
  DocumentSection toDocumentSection();
}
