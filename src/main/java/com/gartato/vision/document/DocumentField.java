package com.gartato.vision.document;

/**
 * A field in a document.
 *
 */
public interface DocumentField extends DocumentBlockRectangle {

}
