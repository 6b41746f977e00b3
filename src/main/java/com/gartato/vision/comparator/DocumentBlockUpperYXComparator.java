package com.gartato.vision.comparator;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.io.Serializable;
import java.util.Comparator;

/**
 * {@link Comparator} of {@link DocumentBlockRectangle} based on upper right Y, higher first, then
 * lower left X.
 */
public class DocumentBlockUpperYXComparator
    implements Comparator<DocumentBlockRectangle>, Serializable {

  /** serialVersionUID. */
  private static final long serialVersionUID = 1954328107612853190L;

  @Override
  public int compare(final DocumentBlockRectangle r1, final DocumentBlockRectangle r2) {
    int result = Float.compare(r2.getUpperRightY(), r1.getUpperRightY());
    // Y values less than 2 apart are at the same height, so X decides.
    if (DocumentBlock.isEquals(r1.getUpperRightY(), r2.getUpperRightY())) {
      result = 0;
    }

    if (result == 0) {
      result = Float.compare(r1.getLowerLeftX(), r2.getLowerLeftX());
    }

    return result;
  }
}
