/*
 * Holds an ordered list of content items for one section, which can be replaced wholesale or
 * appended to.
 */
package com.gartato.vision.document;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DocumentSection {

	/**
	 * Starts as an empty ArrayList, so both addContent overloads work without calling setContent
	 * first.
	 */
	private List<DocumentSectionContent> content = new ArrayList<>();

	public List<DocumentSectionContent> getContent() {
		return content;
	}

	public void setContent(final List<DocumentSectionContent> sectioncontent) {
		this.content = sectioncontent;
	}

	/**
	 * Appends to whichever list setContent last installed, or to the default list.
	 */
	public void addContent(final List<DocumentSectionContent> sectioncontent) {
		this.content.addAll(sectioncontent);
	}

	public void addContent(final DocumentSectionContent sectioncontent) {
		this.content.add(sectioncontent);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
