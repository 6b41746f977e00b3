/*
 * Turns a rectangle into its bottom edge and its top edge, in that order, as two zero-height
 * DocumentBlocks that span its full x extent.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class DocumentBlockSplitHorizontalLines
    implements Function<DocumentBlockRectangle, List<DocumentBlockRectangle>> {

  @Override
  public List<DocumentBlockRectangle> apply(final DocumentBlockRectangle t) {
    List<DocumentBlockRectangle> list = new ArrayList<>();

    // A rectangle with zero height yields two identical lines, and the duplicate removal that
    // follows drops one of them.
    list.add(new DocumentBlock(t.getLowerLeftX(), t.getLowerLeftY(), t.getUpperRightX(),
        t.getLowerLeftY()));

    list.add(new DocumentBlock(t.getLowerLeftX(), t.getUpperRightY(), t.getUpperRightX(),
        t.getUpperRightY()));

    return list;
  }
}
