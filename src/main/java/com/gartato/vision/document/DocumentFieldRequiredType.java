/*
 * Names how strongly a field is required. DocumentContentField reports it lowercased.
 */
package com.gartato.vision.document;

public enum DocumentFieldRequiredType {
	IMMEDIATE, OPTIONAL;
}
