/*
 * Holds one selectable option of a field as a label and a value pair.
 */
package com.gartato.vision.document;

public class DocumentFieldOption {

	private String label;
	private String value;
	
	/**
	 * Leaves label and value null until the setters are called.
	 */
	public DocumentFieldOption() {}
	
	public DocumentFieldOption(final String optionLabel, final String optionValue) {
	    this.label = optionLabel;
	    this.value = optionValue;
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(final String optionvalue) {
		this.value = optionvalue;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(final String optionlabel) {
		this.label = optionlabel;
	}

}
