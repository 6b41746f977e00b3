/*
 * Holds a document's id, name, version and list of pages, all set through plain accessors.
 */
package com.gartato.vision.document;

import java.util.List;

public class Document {

	private String id;
	private String name;
	private int version;
	/**
	 * Stays null until setPages is called. No list is created by default.
	 */
	private List<DocumentPage> pages;

	/**
	 * New documents start at version 1 rather than the int default of 0.
	 */
	public Document() {
		setVersion(1);
	}

	public String getId() {
		return id;
	}

	public void setId(final String documentid) {
		this.id = documentid;
	}

	public String getName() {
		return name;
	}

	public void setName(final String documentname) {
		this.name = documentname;
	}

	public List<DocumentPage> getPages() {
		return pages;
	}

	public void setPages(final List<DocumentPage> documentpages) {
		this.pages = documentpages;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(final int version) {
		this.version = version;
	}

}
