/*
 * Holds a table of plain strings, reported as type "texttable". Null cells are dropped from a
 * one-row table when it is built.
 */
package com.gartato.vision.document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DocumentTextTableContent implements DocumentSectionContent {

	private List<List<String>> data;

	public DocumentTextTableContent(final List<List<String>> textdata) {
		setData(textdata);
	}

	private void setData(final List<List<String>> tabledata) {

		// A single row is copied without its null cells, so [["a", null, "b"]] becomes [["a",
		// "b"]]. The outer list is a new ArrayList, which can grow. Tables with no rows, or with
		// several, are stored as passed in, nulls included.
		if (tabledata.size() == 1) {

			List<String> list = new ArrayList<>(tabledata.get(0));
			list.removeIf(l -> l == null);
			this.data = new ArrayList<>(Arrays.asList(list));

		} else {
			this.data = tabledata;
		}
	}

	@Override
	public String getType() {
		return DocumentContentType.TEXTTABLE.name().toLowerCase();
	}

	public List<List<String>> getData() {
		return data;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
