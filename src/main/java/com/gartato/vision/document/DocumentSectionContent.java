/*
 * Gives every kind of section content a type string.
 */
package com.gartato.vision.document;

public interface DocumentSectionContent {

	String getType();

}
