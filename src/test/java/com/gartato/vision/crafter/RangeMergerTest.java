/*
 * Checks that per-line column ranges merge into shared columns only when they line up.
 */
package com.gartato.vision.crafter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.gartato.vision.util.RangeUtil;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RangeMergerTest {

  @Test
  void columnsThatLineUpMergeAndOthersGiveNull() {
    // Overlapping columns merge into their hull: 0-10 with 2-12 gives 0-12, 50-60 with 48-58 gives
    // 48-60.
    assertEquals(Arrays.asList(RangeUtil.between(0, 12), RangeUtil.between(48, 60)),
        RangeMerger.mergeRanges(Arrays.asList(
            Arrays.asList(RangeUtil.between(0, 10), RangeUtil.between(50, 60)),
            Arrays.asList(RangeUtil.between(2, 12), RangeUtil.between(48, 58)))));

    // Here 0-55 overlaps both 0-10 and 50-60, and the result is null.
    assertNull(RangeMerger.mergeRanges(Arrays.asList(
        Arrays.asList(RangeUtil.between(0, 10), RangeUtil.between(50, 60)),
        Arrays.asList(RangeUtil.between(0, 55), RangeUtil.between(58, 70)))));
  }
}
