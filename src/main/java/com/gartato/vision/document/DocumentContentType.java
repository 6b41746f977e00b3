/*
 * Names the kinds of section content. Content classes lowercase these names for getType.
 */
package com.gartato.vision.document;

public enum DocumentContentType {

	GROUP, IMAGE, TEXTTABLE, TABLE, TEXT, EMPTY
}
