/*
 * Holds a piece of text content, optionally with a font size, and reports its type as "text".
 */
package com.gartato.vision.document;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DocumentContentText implements DocumentSectionContent {

	private String text;
	/**
	 * Stays null when the single-argument constructor is used, so getFontsize can return null.
	 */
	private Integer fontsize;
	
	public DocumentContentText(final String contenttext) {
		setText(contenttext);
	}
	
	public DocumentContentText(final String contenttext, int fontSize) {
	    this(contenttext);
	    // The int is boxed into the Integer field, and no setter exists to change it later.
	    this.fontsize = fontSize;
	}

	public String getText() {
		return text;
	}

	public void setText(final String contenttext) {
		text = contenttext;
	}

	@Override
	public String getType() {
		return DocumentContentType.TEXT.name().toLowerCase();
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

    public Integer getFontsize() {
        return fontsize;
    }
}
