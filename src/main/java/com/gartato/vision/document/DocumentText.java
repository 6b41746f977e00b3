package com.gartato.vision.document;

import org.apache.commons.lang3.Range;

/**
 * Text data in a document page. This interface is constructed to support
 * updates to the coordinates that help in Document Model generation.
 *
 */
public interface DocumentText extends DocumentBlockRectangle {

    /**
     * Get Text.
     * 
     * @return {@link String}
     */
    String getText();
    
    float getFontSize();
    
    String getFontName();

    /** 
     * X Range.
     * @return {@link Range} */
    default Range<Float> toRangeX() {
        // Same bounds as the inherited toRangeX(0). toRangeX(int) is still inherited for widened
        // ranges.
        return Range.between(getLowerLeftX(), getUpperRightX());
    }

    /** 
     * Y Range.
     * @return {@link Range} */
    default Range<Float> toRangeY() {
        // Same bounds as the inherited toRangeY(0).
        return Range.between(getLowerLeftY(), getUpperRightY());
    }

    void setText(String text);

    void setLowerLeftX(float f);

    void setUpperRightX(float d);

    void setLowerLeftY(float y1);

    void setUpperRightY(float y2);

}
