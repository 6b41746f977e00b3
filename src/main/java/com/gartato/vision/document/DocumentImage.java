/*
 * Exposes an image's X and Y ranges, width, height, raw bytes and image type.
 */
package com.gartato.vision.document;

import org.apache.commons.lang3.Range;

public interface DocumentImage {

    Range<Float> getX();
    
    Range<Float> getY();
    
    float getWidth();
    
    float getHeight();
    
    byte[] getImage();
    
    String getImagetype();
    
}
