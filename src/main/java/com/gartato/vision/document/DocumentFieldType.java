/*
 * Names the kinds of field. DocumentContentField reports the kind lowercased as its type.
 */
package com.gartato.vision.document;

public enum DocumentFieldType {
	TEXT, INPUT, SIGNATURE;
}
