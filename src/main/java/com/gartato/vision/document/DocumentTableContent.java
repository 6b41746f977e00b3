/*
 * Holds table content as rows of section content, reported as type "table". A one-row table is
 * cleaned on construction, while larger tables are stored as given.
 */
package com.gartato.vision.document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DocumentTableContent implements DocumentSectionContent {

	private List<List<DocumentSectionContent>> data;

	public DocumentTableContent(final List<List<DocumentSectionContent>> tabledata) {
		setData(tabledata);
	}

	@Override
	public String getType() {
		return DocumentContentType.TABLE.name().toLowerCase();
	}

	private void setData(final List<List<DocumentSectionContent>> tabledata) {

		// A single row is copied, its DocumentContentEmpty cells are dropped, and the row is
		// wrapped in a fixed-size outer list. For example, [[text, empty, text]] becomes [[text,
		// text]]. A table with no rows, or with two or more, is kept unchanged.
		if (tabledata.size() == 1) {

			List<DocumentSectionContent> list = new ArrayList<>(tabledata.get(0));
			list.removeIf(l -> l instanceof DocumentContentEmpty);
			this.data = Arrays.asList(list);

		} else {
			this.data = tabledata;
		}
	}

	public List<List<DocumentSectionContent>> getData() {
		return data;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
