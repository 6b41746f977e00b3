package com.gartato.vision.crafter;

import com.gartato.vision.comparator.DocumentBlockXComparator;
import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.predicate.DocumentBlockHorizontalLinePredicate;
import com.gartato.vision.predicate.DocumentBlockVerticalLinePredicate;
import com.gartato.vision.util.RangeUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Range;

/**
 * implementation to split a row {@link DocumentBlockRectangle} into
 * {@link DocumentBlockRectangle} blocks
 */
public class DocumentRowToBlockTransformer implements
    Function<Collection<DocumentBlockRectangle>, Collection<DocumentBlockRectangle>> {

  /**
   * The row rectangle that apply splits. It is the root pushed onto the stack.
   */
  private DocumentBlockRectangle documentRow;

  public DocumentRowToBlockTransformer(final DocumentBlockRectangle row) {
    this.documentRow = row;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.util.function.Function#apply(java.lang.Object)
   */
  @Override
  public Collection<DocumentBlockRectangle> apply(
      final Collection<DocumentBlockRectangle> lines) {
    // Horizontal lines keep input order, so findHorizontalSplit takes the first qualifying one as
    // given.
    List<DocumentBlockRectangle> hl = lines.stream()
        .filter(new DocumentBlockHorizontalLinePredicate())
        .collect(Collectors.toList());

    List<DocumentBlockRectangle> vl = filterVerticalLines(lines);

    Deque<DocumentBlockRectangle> stack = new ArrayDeque<DocumentBlockRectangle>();
    stack.push(this.documentRow);

    return buildBlocks(stack, hl, vl);
  }

  private List<DocumentBlockRectangle> filterVerticalLines(
      final Collection<DocumentBlockRectangle> lines) {
    // Sorted by X so that findFirst in findVerticalSplit picks the leftmost qualifying line.
    return lines.stream()
        .filter(new DocumentBlockVerticalLinePredicate())
        .sorted(new DocumentBlockXComparator()).collect(Collectors.toList());
  }

  /**
   * split rows based on vertical and horizontal line segments
   *
   * @param stack {@link Deque} {@link DocumentBlockRectangle}
   * @param hl {@link DocumentBlockRectangle}
   * @param vl {@link DocumentBlockRectangle}
   * @return {@link Collection} {@link DocumentBlockRectangle}
   */
  private Collection<DocumentBlockRectangle> buildBlocks(
      final Deque<DocumentBlockRectangle> stack,
      final List<DocumentBlockRectangle> hl,
      final List<DocumentBlockRectangle> vl) {

    Collection<DocumentBlockRectangle> blocks =
        new ArrayList<DocumentBlockRectangle>();

    // Depth-first splitting. A popped block is split by a vertical line if one spans it, otherwise
    // by a horizontal one. Only blocks with neither, or that the line found cannot split, are
    // emitted.
    while (!stack.isEmpty()) {

      DocumentBlockRectangle block = stack.pop();
      Optional<DocumentBlockRectangle> v = findVerticalSplit(block, vl);

      if (v.isPresent()) {

        DocumentBlockRectangle split = v.get();

        // Example: a block with x 0..100 split by a line at x 40 gives 0..40 and 41..100.
        DocumentBlock first = new DocumentBlock(block.getLowerLeftX(),
            block.getLowerLeftY(), split.getLowerLeftX(),
            block.getUpperRightY());

        DocumentBlock second =
            new DocumentBlock(split.getLowerLeftX() + 1, block.getLowerLeftY(),
                block.getUpperRightX(), block.getUpperRightY());

        // A line at the block's right or left edge makes a piece equal block, and pushing it again
        // would loop forever. Such a block cannot be split and is added to the results as it is.
        if (!isEquals(block, first) && !isEquals(block, second) && !isEquals(first, second)) {
          stack.push(first);
          // second is pushed last, so it is popped and split before first.
          stack.push(second);
        } else {
          blocks.add(block);
        }

      } else {

        Optional<DocumentBlockRectangle> h = findHorizontalSplit(block, hl);

        if (h.isPresent()) {

          DocumentBlockRectangle split = h.get();

          // first runs from the block's bottom to the line's top. second runs from one unit above
          // the line to the block's top.
          DocumentBlock first = new DocumentBlock(block.getLowerLeftX(),
              block.getLowerLeftY(), block.getUpperRightX(),
              split.getUpperRightY());

          DocumentBlock second = new DocumentBlock(block.getLowerLeftX(),
              split.getUpperRightY() + 1, block.getUpperRightX(),
              block.getUpperRightY());

          if (!isEquals(block, first) && !isEquals(block, second) && !isEquals(first, second)) {
            stack.push(first);
            stack.push(second);
          } else {
            blocks.add(block);
          }

        } else {
          blocks.add(block);
        }
      }
    }

    return blocks;
  }

  /**
   * Is {@link DocumentBlockRectangle} instances equal
   *
   * @param b0 {@link DocumentBlockRectangle}
   * @param b1 {@link DocumentBlockRectangle}
   * @return boolean
   */
  private boolean isEquals(final DocumentBlockRectangle b0,
      final DocumentBlockRectangle b1) {
    // Two rectangles count as equal exactly when their toString output matches.
    return b0.toString().equals(b1.toString());
  }

  /**
   * find horizontal split in {@link DocumentBlockRectangle}
   *
   * @param block {@link DocumentBlockRectangle}
   * @param hl {@link DocumentBlockRectangle}
   * @return {@link Optional} {@link DocumentBlockRectangle}
   */
  private Optional<DocumentBlockRectangle> findHorizontalSplit(
      final DocumentBlockRectangle block, final List<DocumentBlockRectangle> hl) {

    // There is a tolerance of 2 units around each edge. A line qualifies when its X range touches
    // both [llx-2, llx+2] and [urx-2, urx+2], so it spans the block's width. Its lower Y must also
    // fall in the range from toRangeY(lowOffset). Example: a block with x 10..200 needs a line
    // reaching into 8..12 and 198..202.
    int lowOffset = -2;
    int highOffset = 2;

    final Range<Float> rl = RangeUtil.between(
        block.getLowerLeftX() + lowOffset, block.getLowerLeftX() + highOffset);
    final Range<Float> ru = RangeUtil.between(
        block.getUpperRightX() + lowOffset, block.getUpperRightX() + highOffset);
    final Range<Float> y = block.toRangeY(lowOffset);

    return hl.stream().filter(l -> {
      Range<Float> rx = l.toRangeX();
      return rl.isOverlappedBy(rx) && ru.isOverlappedBy(rx)
          && y.contains(l.getLowerLeftY());
    }).findFirst();
  }

  /**
   * find vertical line segment
   *
   * @param block {@link DocumentBlockRectangle}
   * @param vl {@link DocumentBlockRectangle}
   * @return {@link Optional} {@link DocumentBlockRectangle}
   */
  private Optional<DocumentBlockRectangle> findVerticalSplit(
      final DocumentBlockRectangle block, final List<DocumentBlockRectangle> vl) {

    // The same 2-unit tolerance applies, transposed. The line's Y range must touch both the bottom
    // and top edge windows, and its X must lie in the range from toRangeX(lowOffset).
    int lowOffset = -2;
    int highOffset = 2;

    final Range<Float> x = block.toRangeX(lowOffset);
    final Range<Float> rl = RangeUtil.between(
        block.getLowerLeftY() + lowOffset, block.getLowerLeftY() + highOffset);
    final Range<Float> ru = RangeUtil.between(
        block.getUpperRightY() + lowOffset, block.getUpperRightY() + highOffset);

    return vl.stream().filter(l -> {
      Range<Float> ry = l.toRangeY();
      return rl.isOverlappedBy(ry) && ru.isOverlappedBy(ry)
          && x.contains(l.getLowerLeftX());

    }).findFirst();
  }
}
