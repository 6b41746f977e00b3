package com.gartato.vision.comparator;

import com.gartato.vision.document.DocumentBlockRectangle;

import java.io.Serializable;
import java.util.Comparator;

/**
 * {@link Comparator} of {@link DocumentBlockRectangle} by the distance of their centres to a
 * reference {@link DocumentBlockRectangle}, nearest first.
 */
public class DocumentBlockDistanceComparator
    implements Comparator<DocumentBlockRectangle>, Serializable {

  /** serialVersionUID. */
  private static final long serialVersionUID = -8311967048795137703L;

  /** Reference {@link DocumentBlockRectangle}. */
  private DocumentBlockRectangle rectangle;

  /**
   * constructor.
   *
   * @param rect {@link DocumentBlockRectangle}
   */
  public DocumentBlockDistanceComparator(final DocumentBlockRectangle rect) {
    this.rectangle = rect;
  }

  @Override
  public int compare(final DocumentBlockRectangle r1, final DocumentBlockRectangle r2) {
    return Double.compare(distance(r1), distance(r2));
  }

  /**
   * Distance between the centre of r and the centre of the reference.
   *
   * @param r {@link DocumentBlockRectangle}
   * @return double
   */
  private double distance(final DocumentBlockRectangle r) {
    double dx = (r.getLowerLeftX() + r.getUpperRightX()) / 2d
        - (this.rectangle.getLowerLeftX() + this.rectangle.getUpperRightX()) / 2d;
    double dy = (r.getLowerLeftY() + r.getUpperRightY()) / 2d
        - (this.rectangle.getLowerLeftY() + this.rectangle.getUpperRightY()) / 2d;
    return Math.hypot(dx, dy);
  }
}
