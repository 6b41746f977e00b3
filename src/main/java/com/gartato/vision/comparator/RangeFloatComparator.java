package com.gartato.vision.comparator;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.commons.lang3.Range;

/**
 * {@link Comparator} of {@link Range} {@link Float} based on minimum, then maximum.
 */
public class RangeFloatComparator implements Comparator<Range<Float>>, Serializable {

  /** serialVersionUID. */
  private static final long serialVersionUID = 2863409317461288104L;

  @Override
  public int compare(final Range<Float> r1, final Range<Float> r2) {
    int result = r1.getMinimum().compareTo(r2.getMinimum());
    if (result == 0) {
      result = r1.getMaximum().compareTo(r2.getMaximum());
    }

    return result;
  }
}
