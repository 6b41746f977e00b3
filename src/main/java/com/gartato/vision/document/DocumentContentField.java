/*
 * Describes a form field as content: its name, field type, single value or value list, selectable
 * options, required level, and a multiple-values flag. Its type and required level are reported as
 * lowercase enum names.
 */
package com.gartato.vision.document;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DocumentContentField implements DocumentSectionContent {

	private String name;
	private DocumentFieldType type;
	private String value;
	/**
	 * Values and options stay null until their setters are called.
	 */
	private List<String> values = null;
	private List<DocumentFieldOption> options = null;
	private DocumentFieldRequiredType required;
	
	private Boolean multiplevalues;

	@Override
	public String getType() {
		// Returns the lowercase enum name, such as "signature". It throws NullPointerException
		// when setType has not been called.
		return this.type.name().toLowerCase();
	}

	public void setType(final DocumentFieldType documenttype) {
		this.type = documenttype;
	}

	public String getValue() {
		return value;
	}

	public void setValue(final String fieldvalue) {
		this.value = fieldvalue;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(final List<String> values) {
		this.values = values;
	}

	public String getRequired() {
		// Like getType, this lowercases the enum name, such as "immediate", and throws
		// NullPointerException when required is unset.
		return this.required.name().toLowerCase();
	}

	public void setRequired(final DocumentFieldRequiredType requiredtype) {
		this.required = requiredtype;
	}

	public Boolean isMultiplevalues() {
		return multiplevalues;
	}

	public void setMultiplevalues(final Boolean multiplevalues) {
		// Only Boolean.TRUE is kept. False and null are both stored as null, so the flag is either
		// true or absent.
		if (Boolean.TRUE.equals(multiplevalues)) {
			this.multiplevalues = multiplevalues;
		} else {
			this.multiplevalues = null;
		}
	}

	public void setOptions(final List<DocumentFieldOption> options) {
		this.options = options;
	}

	public List<DocumentFieldOption> getOptions() {
		return options;
	}

	public String getName() {
		return name;
	}

	public void setName(String fieldname) {
		this.name = fieldname;
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
