package com.gartato.vision.pdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/** {@link PDRectangle} helpers. */
public final class PDRectangleUtil {

  /** constructor. */
  private PDRectangleUtil() {

  }

  /**
   * Remove {@link PDRectangle}s whose four corners all lie within delta of one already kept.
   *
   * @param list {@link List} {@link PDRectangle}
   * @param delta int, 0 for equal corners
   * @return {@link Collection} {@link PDRectangle}
   */
  public static Collection<PDRectangle> removeDuplicates(final List<PDRectangle> list,
      final int delta) {
    List<PDRectangle> kept = new ArrayList<>();

    for (PDRectangle r : list) {
      if (kept.stream().noneMatch(k -> isNear(k.getLowerLeftX(), r.getLowerLeftX(), delta)
          && isNear(k.getLowerLeftY(), r.getLowerLeftY(), delta)
          && isNear(k.getUpperRightX(), r.getUpperRightX(), delta)
          && isNear(k.getUpperRightY(), r.getUpperRightY(), delta))) {
        kept.add(r);
      }
    }

    return kept;
  }

  private static boolean isNear(final float n1, final float n2, final int delta) {
    return Math.abs(n1 - n2) <= delta;
  }

  /**
   * Do two {@link PDRectangle}s overlap or touch.
   *
   * @param r1 {@link PDRectangle}
   * @param r2 {@link PDRectangle}
   * @return boolean
   */
  public static boolean isIntersect(final PDRectangle r1, final PDRectangle r2) {
    return r1.getLowerLeftX() <= r2.getUpperRightX() && r2.getLowerLeftX() <= r1.getUpperRightX()
        && r1.getLowerLeftY() <= r2.getUpperRightY() && r2.getLowerLeftY() <= r1.getUpperRightY();
  }

  /**
   * Does the point lie in or on the {@link PDRectangle}.
   *
   * @param r {@link PDRectangle}
   * @param x float
   * @param y float
   * @return boolean
   */
  public static boolean isIntersectionAtPoint(final PDRectangle r, final float x, final float y) {
    return r.getLowerLeftX() <= x && x <= r.getUpperRightX() && r.getLowerLeftY() <= y
        && y <= r.getUpperRightY();
  }

  /**
   * Grow target to the bounding box of target and other.
   *
   * @param target {@link PDRectangle}
   * @param other {@link PDRectangle}
   */
  public static void mergeInto(final PDRectangle target, final PDRectangle other) {
    target.setLowerLeftX(Math.min(target.getLowerLeftX(), other.getLowerLeftX()));
    target.setLowerLeftY(Math.min(target.getLowerLeftY(), other.getLowerLeftY()));
    target.setUpperRightX(Math.max(target.getUpperRightX(), other.getUpperRightX()));
    target.setUpperRightY(Math.max(target.getUpperRightY(), other.getUpperRightY()));
  }
}
