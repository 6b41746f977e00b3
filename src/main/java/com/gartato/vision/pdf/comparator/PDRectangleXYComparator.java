package com.gartato.vision.pdf.comparator;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * {@link Comparator} of {@link PDRectangle} based on lower left X then lower left Y.
 */
public class PDRectangleXYComparator implements Comparator<PDRectangle>, Serializable {

  /** serialVersionUID. */
  private static final long serialVersionUID = 5017459634232423132L;

  @Override
  public int compare(final PDRectangle r1, final PDRectangle r2) {
    // Ascending X on the exact float values; when X is equal, the higher lower-left Y comes first.
    int result = Float.compare(r1.getLowerLeftX(), r2.getLowerLeftX());
    if (result == 0) {
      result = Float.compare(r2.getLowerLeftY(), r1.getLowerLeftY());
    }

    return result;
  }

}
