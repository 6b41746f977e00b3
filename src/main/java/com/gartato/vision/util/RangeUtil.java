/*
 * Static helpers over commons-lang3 Range<Float> values for finding overall bounds, locating an
 * overlapping range, widening, shifting and measuring ranges.
 */
package com.gartato.vision.util;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.Range;

public final class RangeUtil {
	private RangeUtil() {}
	
	public static float min(List<Range<Float>> range) {
		// Throws NoSuchElementException when the list is empty, as does max.
		return range.stream().map(s -> s.getMinimum()).min(Float::compareTo).get();
	} 

	public static float max(List<Range<Float>> range) {
		return range.stream().map(s -> s.getMaximum()).max(Float::compareTo).get();
	} 

	// first range in the list that overlaps the given range
	public static Optional<Range<Float>> findRange(Range<Float> range, List<Range<Float>> ranges) {
		// Overlap is inclusive at the endpoints, so [1,2] matches [2,3].
		return ranges.stream().filter(r -> r.isOverlappedBy(range)).findFirst();
	}	
	 
    public static Range<Float> merge(Range<Float> r1, Range<Float> r2) { 
    	// Any gap between the ranges is included: [1,2] and [5,6] give [1,6].
    	return Range.between(
    			Float.valueOf(Math.min(r1.getMinimum(), r2.getMinimum())), 
    			Float.valueOf(Math.max(r1.getMaximum(), r2.getMaximum())));
    }
    
    /**
     * Deltas are added to each end: [10,20] with -2 and 3 gives [8,23]; Range.between swaps the
     * ends if the new minimum exceeds the maximum.
     */
    public static Range<Float> change(Range<Float> range, int lowerdelta, int upperdelta) { 
    	return Range.between(
    			Float.valueOf(range.getMinimum() + lowerdelta), 
    			Float.valueOf(range.getMaximum() + upperdelta));
    }	
    
    public static Range<Float> between(float min, float max) { 
    	return Range.between(Float.valueOf(min), Float.valueOf(max));
    }
    
    public static float getHeight(Range<Float> range) { 
    	return range.getMaximum() -  range.getMinimum();
    }    
}
