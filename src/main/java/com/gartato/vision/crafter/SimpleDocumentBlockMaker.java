/*
 * Builds enclosed rectangular blocks from line segments held in a horizontal and a vertical
 * collection supplied at construction. When DocumentBlockHorizontalLinePredicate accepts the given
 * block, apply treats it as a top edge, looks below it for matching bottom lines, and looks for
 * left and right verticals joining the two. Any other block is treated as a left edge, and the
 * top, bottom and right lines are searched around it. Each closed set of edges found becomes a new
 * DocumentBlock in the returned list, which is empty when nothing closes.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.comparator.DocumentBlockRectangleComparator;
import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.predicate.DocumentBlockHorizontalLinePredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Range;

public class SimpleDocumentBlockMaker
    implements Function<DocumentBlockRectangle, List<DocumentBlockRectangle>> {

    /**
     * Both collections are kept by reference, so later changes the caller makes are seen by every
     * search.
     */
    private Collection<DocumentBlockRectangle> horizontal;
    private Collection<DocumentBlockRectangle> vertical;

    public SimpleDocumentBlockMaker(Collection<DocumentBlockRectangle> horizontalLines,
        Collection<DocumentBlockRectangle> verticalLines) {
        horizontal = horizontalLines;
        vertical = verticalLines;
    }

    @Override
    public List<DocumentBlockRectangle> apply(DocumentBlockRectangle block) {
        List<DocumentBlockRectangle> o = new ArrayList<>();
        if (new DocumentBlockHorizontalLinePredicate().test(block)) {
            // Bottom candidates must lie wholly below the top line and share its left and right X.
            // Each one is tried separately, so one top line can yield several blocks.
            List<DocumentBlockRectangle> bottomBlocks =
                findBottomBlock(block.getLowerLeftX(), block.getLowerLeftY(), block.getUpperRightX(),
                    block.getUpperRightY());
            for (DocumentBlockRectangle bottom : bottomBlocks) {
                Optional<DocumentBlockRectangle> left = findLeftBlock(block.getLowerLeftX(),
                    bottom.getLowerLeftY(), block.getUpperRightX(), block.getUpperRightY());
                Optional<DocumentBlockRectangle> right = findRightBlock(block.getLowerLeftX(),
                    bottom.getLowerLeftY(), block.getUpperRightX(), block.getUpperRightY());
                // Requiring different left and right lines keeps a single vertical from closing a
                // block on both sides.
                if (left.isPresent() && right.isPresent() && !left.get().equals(right.get())) {
                    o.add(new DocumentBlock(left.get().getLowerLeftX(), bottom.getLowerLeftY(),
                        right.get().getUpperRightX(), block.getUpperRightY()));
                }
            }
        } else {

            // Here the block itself is the left edge, and the top and bottom lines must hold the
            // points at its X and its upper and lower Y.
            final DocumentBlockRectangle left = block;

            Optional<DocumentBlockRectangle> top =
                findHorizontalLine(left.getLowerLeftX(), left.getUpperRightY());

            Optional<DocumentBlockRectangle> bottom =
                findHorizontalLine(left.getLowerLeftX(), left.getLowerLeftY());

            if (top.isPresent() && bottom.isPresent()) {
                // The right edge is looked up at the top line's right end and must span from the
                // top line's lower Y to the bottom line's upper Y.
                Optional<DocumentBlockRectangle> right = findVerticalLine(top.get().getUpperRightX(),
                    top.get().getLowerLeftY(), bottom.get().getUpperRightY());

                if (right.isPresent() && !left.equals(right.get())) {
                    o.add(new DocumentBlock(left.getLowerLeftX(), bottom.get().getLowerLeftY(),
                        right.get().getUpperRightX(), top.get().getUpperRightY()));
                }
            }
        }

        return o;
    }

    /**
     * Of the lines whose toRangeX(2) and toRangeY(2) ranges hold the point, the largest by
     * DocumentBlockRectangleComparator is chosen.
     */
    private Optional<DocumentBlockRectangle> findHorizontalLine(final Float x, final Float y) {
        return horizontal.stream()
            .filter(h -> h.toRangeX(2).contains(x)
                && h.toRangeY(2).contains(y))
            .max(new DocumentBlockRectangleComparator());
    }

    private Optional<DocumentBlockRectangle> findVerticalLine(final Float x, final Float y1,
        final Float y2) {
        return vertical.stream()
            .filter(v -> v.toRangeX(2).contains(x)
                && v.toRangeY(2).contains(y1)
                && v.toRangeY(2).contains(y2))
            .max(new DocumentBlockRectangleComparator());
    }

    private Optional<DocumentBlockRectangle> findLeftBlock(float lowerLeftX, float lowerLeftY,
        float upperRightX, float upperRightY) {

        // The span is shrunk by 2 at each end: a bottom line at y=100 and a top at y=200 require
        // the vertical to cover 102 to 198. Range.between orders its bounds, so for a gap under 4
        // they swap.
        final Range<Float> yr = Range.between(lowerLeftY + 2.0F,
            upperRightY - 2.0F);
        // Left candidates share the block's left X, and the smallest by the comparator wins,
        // whereas findRightBlock takes the largest.
        return vertical.stream()
            .filter(v -> DocumentBlock.isEquals(v.getLowerLeftX(), lowerLeftX)
                && v.toRangeY().containsRange(yr))
            .min(new DocumentBlockRectangleComparator());
    }

    private Optional<DocumentBlockRectangle> findRightBlock(float lowerLeftX, float lowerLeftY,
        float upperRightX, float upperRightY) {

        final Range<Float> yr = Range.between(lowerLeftY + 2.0F,
            upperRightY - 2.0F);
        return vertical.stream()
            .filter(v -> DocumentBlock.isEquals(v.getUpperRightX(), upperRightX)
                && v.toRangeY().containsRange(yr))
            .max(new DocumentBlockRectangleComparator());
    }

    private List<DocumentBlockRectangle> findBottomBlock(float lowerLeftX, float lowerLeftY,
        float upperRightX, float upperRightY) {

        // The strict comparison excludes lines whose upper Y reaches the block's lower Y. The
        // result keeps stream order and is not sorted.
        return horizontal.stream()
            .filter(h -> lowerLeftY > h.getUpperRightY()
                && DocumentBlock.isEquals(h.getLowerLeftX(), lowerLeftX)
                && DocumentBlock.isEquals(h.getUpperRightX(), upperRightX))
            .collect(Collectors.toList());
    }
}
