/*
 * Orders BlockExtractor instances by their X and Y ranges, comparing X only when the two Y ranges
 * overlap by more than half of either block's height. When they do not overlap that much, it
 * orders by Y instead, so blocks that share a band are compared within that band and other blocks
 * by their vertical position.
 */
package com.gartato.vision.crafter.comparator;

import com.gartato.vision.crafter.BlockExtractor;
import com.gartato.vision.util.RangeUtil;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.commons.lang3.Range;

public class BlockExtractorComparator implements Comparator<BlockExtractor>, Serializable {

    private static final long serialVersionUID = 4446333725059290490L;

    /**
     * Blocks with enough Y overlap go in ascending order of X minimum. All others go in descending
     * order of Y maximum, which is why o2 comes first in the second Float.compare.
     */
    @Override
    public int compare(BlockExtractor o1, BlockExtractor o2) {

        return isYOverlap(o1, o2) ? Float.compare(o1.getX().getMinimum().floatValue(), o2.getX().getMinimum().floatValue())
                : Float.compare(o2.getY().getMaximum().floatValue(), o1.getY().getMaximum().floatValue());
    }

    /**
     * Blocks count as overlapping only when the shared Y span is more than half as tall as at
     * least one of the two blocks.
     */
    private boolean isYOverlap(BlockExtractor o1, BlockExtractor o2) {

        float maxOverlapPercent = 0.50f;

        // isOverlappedBy is also true when the ranges only share an end point, so the height test
        // below is what finally decides.
        boolean overlap = o1.getY().isOverlappedBy(o2.getY());

        // Or should we consider that the block data overlap data enough
        // without it really overlapping
        if (overlap) {

            float height1 = RangeUtil.getHeight(o1.getY());
            float height2 = RangeUtil.getHeight(o2.getY());

            Range<Float> intersection = o1.getY().intersectionWith(o2.getY());
            float overlapHeight = RangeUtil.getHeight(intersection);

            // Example: heights 10 and 24 with an intersection height of 4. Since 4 > 5 and 4 > 12
            // are both false, there is no overlap. With an intersection of 6, 6 > 5 holds and the
            // blocks overlap.
            overlap = overlapHeight > (height1 * maxOverlapPercent) || overlapHeight > (height2 * maxOverlapPercent);
        }

        return overlap;

    }

}
