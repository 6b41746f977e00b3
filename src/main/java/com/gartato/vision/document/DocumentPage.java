/*
 * Holds one page's number and the list of sections on it.
 */
package com.gartato.vision.document;

import java.util.List;

public class DocumentPage {

	/**
	 * Stays null until setSections is called, and the number defaults to 0.
	 */
	private List<DocumentSection> sections;
	private int number;

	public List<DocumentSection> getSections() {
		return sections;
	}

	public void setSections(final List<DocumentSection> list) {
		sections = list;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(final int pagenumber) {
		this.number = pagenumber;
	}

}
