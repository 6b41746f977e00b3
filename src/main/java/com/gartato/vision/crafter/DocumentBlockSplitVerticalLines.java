/*
 * Turns a rectangle into its left edge and its right edge, in that order, as two zero-width
 * DocumentBlocks that span its full y extent.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class DocumentBlockSplitVerticalLines
    implements Function<DocumentBlockRectangle, List<DocumentBlockRectangle>> {

  @Override
  public List<DocumentBlockRectangle> apply(final DocumentBlockRectangle t) {
    List<DocumentBlockRectangle> list = new ArrayList<>();

    // A rectangle with zero width yields two identical lines, and the duplicate removal that
    // follows drops one of them.
    list.add(new DocumentBlock(t.getLowerLeftX(), t.getLowerLeftY(), t.getLowerLeftX(),
        t.getUpperRightY()));

    list.add(new DocumentBlock(t.getUpperRightX(), t.getLowerLeftY(), t.getUpperRightX(),
        t.getUpperRightY()));

    return list;
  }
}
