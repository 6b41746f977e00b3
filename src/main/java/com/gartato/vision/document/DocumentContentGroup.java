/*
 * Groups several pieces of section content into one content item of type "group".
 */
package com.gartato.vision.document;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DocumentContentGroup implements DocumentSectionContent {

	/**
	 * Starts as an empty ArrayList, so addContent works after the no-argument constructor.
	 */
	private List<DocumentSectionContent> group = new ArrayList<>();
	
	public DocumentContentGroup() {}
	
	/**
	 * Uses the caller's list as the group itself instead of copying it.
	 */
	public DocumentContentGroup(List<DocumentSectionContent> content) {
	    this();
	    setContent(content);
	}

	@Override
	public String getType() {
		return DocumentContentType.GROUP.name().toLowerCase();
	}

	public List<DocumentSectionContent> getGroup() {
		return group;
	}

	/**
	 * Replaces the group with the caller's list. Later addContent calls then add to that list,
	 * which must support add.
	 */
	public void setContent(final List<DocumentSectionContent> groupcontent) {
		this.group = groupcontent;
	}

	public void addContent(final DocumentSectionContent content) {
		this.group.add(content);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
