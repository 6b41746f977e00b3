package com.gartato.vision.comparator;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.io.Serializable;
import java.util.Comparator;

/**
 * {@link Comparator} of {@link DocumentBlockRectangle} in reading order: lower left Y, higher
 * first, then lower left X.
 */
public class DocumentBlockRectangleComparator
    implements Comparator<DocumentBlockRectangle>, Serializable {

  /** serialVersionUID. */
  private static final long serialVersionUID = -3202311520764520512L;

  @Override
  public int compare(final DocumentBlockRectangle r1, final DocumentBlockRectangle r2) {
    int result = Float.compare(r2.getLowerLeftY(), r1.getLowerLeftY());
    // Y values less than 2 apart are on the same line, so X decides.
    if (DocumentBlock.isEquals(r1.getLowerLeftY(), r2.getLowerLeftY())) {
      result = 0;
    }

    if (result == 0) {
      result = Float.compare(r1.getLowerLeftX(), r2.getLowerLeftX());
    }

    return result;
  }
}
