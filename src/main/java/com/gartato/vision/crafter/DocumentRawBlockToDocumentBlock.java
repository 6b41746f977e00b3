/*
 * Copies any DocumentBlockRectangle into a new DocumentBlock with the same four corner
 * coordinates, so later steps work on DocumentBlock instances whatever the input type was.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.function.Function;

public class DocumentRawBlockToDocumentBlock
    implements Function<DocumentBlockRectangle, DocumentBlockRectangle> {

  @Override
  public DocumentBlockRectangle apply(final DocumentBlockRectangle t) {
    return new DocumentBlock(t.getLowerLeftX(), t.getLowerLeftY(), t.getUpperRightX(),
        t.getUpperRightY());
  }

}
