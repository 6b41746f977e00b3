/*
 * Combines several lists of float ranges into one list by merging them pairwise, left to right.
 * mergeRanges folds each list into an accumulated result through merge. merge first asks
 * isMergeable whether every range on each side overlaps at most one range on the other side. A
 * refusal yields null, which stops the fold.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.util.RangeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Range;

public final class RangeMerger {

    private RangeMerger() {

    }

    /**
     * Lists with fewer than two ranges are skipped. The null check after each step, though, also
     * ends the loop while nothing has been accumulated, so if ranges is empty or its first list
     * has fewer than two ranges, the result is null.
     */
    public static List<Range<Float>> mergeRanges(List<List<Range<Float>>> ranges) {

        List<Range<Float>> r = null;

        for (List<Range<Float>> rr : ranges) {

            if (rr.size() > 1) {
                if (r == null) {
                    r = rr;
                } else {
                    r = merge(r, rr);
                }
            }

            if (r == null) {
                break;
            }
        }

        return r;
    }

    private static List<Range<Float>> merge(List<Range<Float>> r1, List<Range<Float>> r2) {

        if (!isMergeable(r1, r2)) {
            return null;
        }

        // Overlapping pairs are combined with RangeUtil.merge in r1's order, and ranges of r2 that
        // nothing overlapped are appended at the end. l2 is a copy, so removing matched ranges
        // leaves r2 untouched.
        List<Range<Float>> l1 = new ArrayList<>();
        List<Range<Float>> l2 = new ArrayList<>(r2);

        for (Range<Float> r : r1) {
            Range<Float> x = r;
            Collection<Range<Float>> m =
                l2.stream().filter(rr -> x.isOverlappedBy(rr)).collect(Collectors.toList());
            l2.removeAll(m);
            if (m.size() >= 2) {
                l1 = null;
                break;
            } else if (m.isEmpty()) {
                l1.add(r);
            }
            for (Range<Float> mm : m) {
                r = RangeUtil.merge(r, mm);
                l1.add(r);
            }
        }

        if (l1 != null) {
            l1.addAll(l2);
        }

        return l1;
    }

    /**
     * Fails when r1 has fewer than two ranges. Example: with r1 [0,10],[20,30] and r2 [5,25], each
     * r1 range overlaps one r2 range, but [5,25] overlaps two r1 ranges, so the answer is false.
     */
    public static boolean isMergeable(List<Range<Float>> r1, List<Range<Float>> r2) {

        boolean merge = false;
        if (r1.size() < 2) {
            return merge;
        }

        for (Range<Float> r : r1) {
            Collection<Range<Float>> m =
                r2.stream().filter(rr -> r.isOverlappedBy(rr)).collect(Collectors.toList());
            if (m.size() > 1) {
                merge = false;
                break;
            } else {
                merge = true;
            }
        }

        if (merge == false) {
            return false;
        }

        for (Range<Float> r : r2) {
            Collection<Range<Float>> m =
                r1.stream().filter(rr -> r.isOverlappedBy(rr)).collect(Collectors.toList());
            if (m.size() > 1) {
                merge = false;
                break;
            } else {
                merge = true;
            }
        }

        return merge;
    }
}
