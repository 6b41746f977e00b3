/*
 * Describes an image content item by its image string, format, width and height, with the type
 * reported as "image".
 */
package com.gartato.vision.document;

public class DocumentContentImage implements DocumentSectionContent {

	/**
	 * Stays null, and width and height stay 0, until their setters are called.
	 */
	private String image;
	private String format;
	private float width;
	private float height;

	@Override
	public String getType() {
		return DocumentContentType.IMAGE.name().toLowerCase();
	}

	public String getImage() {
		return image;
	}

	public void setImage(final String imagestr) {
		this.image = imagestr;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(final String imageformat) {
		this.format = imageformat;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(final float imagewidth) {
		this.width = imagewidth;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(final float imageheight) {
		this.height = imageheight;
	}

}
