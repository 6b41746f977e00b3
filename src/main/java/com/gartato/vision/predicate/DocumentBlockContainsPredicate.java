package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.util.RangeUtil;

import java.util.function.Predicate;

import org.apache.commons.lang3.Range;

/**
 * Document Block contains. {@link DocumentBlock} contained inside {@link DocumentBlock}.
 * 
 *
 */
public class DocumentBlockContainsPredicate implements Predicate<DocumentBlockRectangle> {

  /** Parent {@link DocumentBlockRectangle}. */
  private DocumentBlockRectangle block;

  /**
   * constructor.
   * 
   * @param docblock {@link DocumentBlockRectangle}
   */
  public DocumentBlockContainsPredicate(final DocumentBlockRectangle docblock) {
    this.block = docblock;
  }

  /**
   * constructor.
   * 
   * @param docblock {@link DocumentBlockRectangle}
   * @param delta {@link Integer}
   */
  public DocumentBlockContainsPredicate(final DocumentBlockRectangle docblock, final int delta) {
    // Grows the parent by delta on each side; a negative delta shrinks it.
    this(new DocumentBlock(docblock.getLowerLeftX() - delta, docblock.getLowerLeftY() - delta,
        docblock.getUpperRightX() + delta, docblock.getUpperRightY() + delta));
  }

  @Override
  public boolean test(final DocumentBlockRectangle t) {
    return contains(this.block, t);
  }

  /**
   * Does {@link DocumentBlockRectangle} contain {@link DocumentBlockRectangle}.
   * 
   * @param parent {@link DocumentBlockRectangle}
   * @param child {@link DocumentBlockRectangle}
   * @param delta {@link Integer}
   * @return boolean
   */
  public static boolean contains(final DocumentBlockRectangle parent,
      final DocumentBlockRectangle child, final int delta) {
    // Same delta widening as the two-argument constructor, applied to a single check without
    // building a predicate.
    return contains(new DocumentBlock(parent.getLowerLeftX() - delta,
        parent.getLowerLeftY() - delta, parent.getUpperRightX() + delta,
        parent.getUpperRightY() + delta), child);
  }

  /**
   * Does {@link DocumentBlockRectangle} contain {@link DocumentBlockRectangle}.
   * 
   * @param parent {@link DocumentBlockRectangle}
   * @param child {@link DocumentBlockRectangle}
   * @return boolean
   */
  public static boolean contains(final DocumentBlockRectangle parent,
      final DocumentBlockRectangle child) {
    // A null parent or child gives false. Every edge is truncated to int before comparing, so a
    // child that sticks out by a fraction still counts: a parent right edge of 100.2 and a child
    // right edge of 100.9 both become 100. Touching edges count as contained.
    return parent != null && child != null
        && (int) parent.getLowerLeftX() <= (int) child.getLowerLeftX()
        && (int) parent.getUpperRightX() >= (int) child.getUpperRightX()
        && (int) parent.getLowerLeftY() <= (int) child.getLowerLeftY()
        && (int) parent.getUpperRightY() >= (int) child.getUpperRightY();
  }

  /**
   * Does 2 rectangles overlap each other.
   * 
   * @param r0 {@link DocumentBlockRectangle}
   * @param r1 {@link DocumentBlockRectangle}
   * @return boolean
   */
  public static boolean overlaps(final DocumentBlockRectangle r0, final DocumentBlockRectangle r1) {
    Range<Float> x0 = RangeUtil.between(r0.getLowerLeftX(), r0.getUpperRightX());
    Range<Float> y0 = RangeUtil.between(r0.getLowerLeftY(), r0.getUpperRightY());

    Range<Float> x1 = RangeUtil.between(r1.getLowerLeftX(), r1.getUpperRightX());
    Range<Float> y1 = RangeUtil.between(r1.getLowerLeftY(), r1.getUpperRightY());

    // Both the x and y ranges must overlap. Range ends are inclusive, so rectangles that only
    // touch along an edge count as overlapping. Raw floats are compared here, with no int
    // truncation as in contains.
    return x0.isOverlappedBy(x1) && y0.isOverlappedBy(y1);
  }
}
