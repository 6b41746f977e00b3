package com.gartato.vision.document;

import org.apache.commons.lang3.Range;

/**
 * Represents a Rectangular Object on a Document.
 *
 */
public interface DocumentBlockRectangle {

	/** Get Lower Left X co-ordinate. 
	 * @return float
	 */
	float getLowerLeftX();

	/** Get Lower Left Y co-ordinate. 
	 * @return float
	 * */
	float getLowerLeftY();

	/** Get Upper Right X co-ordinate. 
	 * @return float */
	float getUpperRightX();

	/** Get Upper Right Y co-ordinate. 
	 * @return float */
	float getUpperRightY();

	/** 
	 * Height of the Block. 
	 * @return float */
	default float getHeight() {
		// Positive only when the upper-right Y lies above the lower-left Y.
		return getUpperRightY() - getLowerLeftY();
	}

	/** 
	 * Width of the block. 
	 * @return float */
	default float getWidth() {
		return getUpperRightX() - getLowerLeftX();
	}

	/** 
	 * X Range.
	 * @return {@link Range} */
	default Range<Float> toRangeX() {
		return toRangeX(0);
	}

	/** 
	 * X Range.
	 * @param delta Change the X Ranges.
	 * @return {@link Range} */
	default Range<Float> toRangeX(final int delta) {
		// Delta widens both ends, so X 10..20 with delta 3 gives 7..23. Range.between sorts its
		// bounds, so swapped ends still form a range.
		return Range.between(getLowerLeftX() - delta, getUpperRightX() + delta);
	}

	/** 
	 * Y Range.
	 * @return {@link Range} */
	default Range<Float> toRangeY() {
		return toRangeY(0);
	}

	/** 
	 * Y Range.
	 * @param delta Change the Y Ranges.
	 * @return {@link Range} */
	default Range<Float> toRangeY(final int delta) {
		return Range.between(getLowerLeftY() - delta, getUpperRightY() + delta);
	}
}
