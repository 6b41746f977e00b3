/*
 * Stores a mutable rectangle as four float corner coordinates. It derives width, height and area
 * from those corners and offers a static check for whether two coordinates are nearly equal.
 */
package com.gartato.vision.document;

import java.io.Serializable;

public class DocumentBlock implements DocumentBlockRectangle, Serializable {

	private static final long serialVersionUID = 4708996570546973347L;
	private float lowerLeftX;
	private float lowerLeftY;
	private float upperRightX;
	private float upperRightY;

	public DocumentBlock() {}

	/**
	 * Copies the four corner values, so later changes to this block do not touch rect.
	 */
	public DocumentBlock(final DocumentBlockRectangle rect) {
		this(rect.getLowerLeftX(), rect.getLowerLeftY(), rect.getUpperRightX(), rect.getUpperRightY());
	}

	/**
	 * Corners are stored as given, with no check that the lower values are below the upper ones.
	 */
	public DocumentBlock(final float lowerX, final float lowerY, final float upperX, final float upperY) {
		this();
		setLowerLeftX(lowerX);
		setLowerLeftY(lowerY);
		setUpperRightX(upperX);
		setUpperRightY(upperY);

	}

	/**
	 * Each string is parsed with Float.valueOf, so an unparseable value throws
	 * NumberFormatException.
	 */
	public DocumentBlock(final String lowerX, final String lowerY, final String upperX, final String upperY) {
		this();
		setLowerLeftX(Float.valueOf(lowerX));
		setLowerLeftY(Float.valueOf(lowerY));
		setUpperRightX(Float.valueOf(upperX));
		setUpperRightY(Float.valueOf(upperY));

	}

	@Override
	public float getLowerLeftX() {
		return lowerLeftX;
	}

	public void setLowerLeftX(final float x) {
		this.lowerLeftX = x;
	}

	@Override
	public float getLowerLeftY() {
		return lowerLeftY;
	}

	public void setLowerLeftY(final float y) {
		this.lowerLeftY = y;
	}

	@Override
	public float getUpperRightX() {
		return upperRightX;
	}

	public void setUpperRightX(final float x) {
		this.upperRightX = x;
	}

	@Override
	public float getUpperRightY() {
		return upperRightY;
	}

	public void setUpperRightY(final float y) {
		this.upperRightY = y;
	}

	/**
	 * Goes negative if the upper-right Y is below the lower-left Y, since nothing orders the
	 * corners.
	 */
	@Override
	public float getHeight() {
		return getUpperRightY() - getLowerLeftY();
	}

	@Override
	public float getWidth() {
		return getUpperRightX() - getLowerLeftX();
	}

	@Override
	public String toString() {
		// Prints in the form [lowerLeftX,lowerLeftY,upperRightX,upperRightY].
		return "[" + getLowerLeftX() + "," + getLowerLeftY() + "," + getUpperRightX() + "," + getUpperRightY() + "]";
	}

	/**
	 * Gets Width * Height of {@link DocumentBlockRectangle}.
	 * 
	 * @return float
	 */
	public float getArea() {
		// Multiplies two possibly negative sides. With both reversed, the product comes out
		// positive.
		return getWidth() * getHeight();
	}

	/**
	 * Compare two floats are equals with a threshold
	 * @param first {@link Float}
	 * @param second {@link Float}
	 * @return boolean
	 */
	public static boolean isEquals(final float first, final float second) {
		// The tolerance is strictly below 2: 5 and 6.9 count as equal, but 5 and 7 do not.
		return Math.abs(first - second) < 2f;
	}
}
