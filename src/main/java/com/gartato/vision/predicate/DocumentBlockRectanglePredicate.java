package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.function.Predicate;

/**
 * {@link DocumentBlockRectangle} {@link Predicate}.
 *
 */
public interface DocumentBlockRectanglePredicate extends Predicate<DocumentBlockRectangle> {

  /**
   * Get {@link DocumentBlockRectangle}.
   * 
   * @return {@link DocumentBlockRectangle}
   */
  DocumentBlockRectangle getRectangle();

  /**
   * Set {@link DocumentBlockRectangle}.
   * 
   * @param rect {@link DocumentBlockRectangle}
   */
  void setRectangle(DocumentBlockRectangle rect);
}
