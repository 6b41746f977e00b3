package com.gartato.vision.pdf.comparator;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * {@link Comparator} of {@link PDRectangle} based lower left Y then X.
 */
public class PDRectangleLowerYXComparator implements Comparator<PDRectangle>, Serializable {

  /** serialVersionUID. */
  private static final long serialVersionUID = 5017459634232423133L;

  /** Delta. */
  private int delta = 0;

  /**
   * default constructor.
   */
  public PDRectangleLowerYXComparator() {
    this(0);
  }

  /**
   * {@link PDRectangleLowerYXComparator} using delta value instead of 0 for when a wavy line can be
   * rounded to same lowerLeftY.
   * 
   * @param deltaInt int
   */
  public PDRectangleLowerYXComparator(final int deltaInt) {
    this.delta = deltaInt;
    // Deltas above 5 are rejected. A zero or negative delta leaves a plain rounded comparison.
    int maxdelta = 5;
    if (this.delta > maxdelta) {
      throw new IllegalArgumentException("Delta must be less than " + maxdelta);
    }
  }

  @Override
  public int compare(final PDRectangle r1, final PDRectangle r2) {
    // Y values are rounded and compared in descending order, so higher rectangles sort first;
    // 700.4 and 699.6 both round to 700 and fall through to X.
    int lowerY2 = Math.round(r2.getLowerLeftY());
    int lowerY1 = Math.round(r1.getLowerLeftY());

    // convert input into ints, due to float comparisons
    int result = Integer.compare(lowerY2, lowerY1);

    // treat Y values closer than delta as equal
    if (Math.abs(lowerY2 - lowerY1) < this.delta) {
      result = 0;
    }

    if (result == 0) {
      result = Float.compare(r1.getLowerLeftX(), r2.getLowerLeftX());
    }

    return result;
  }

}
