package com.gartato.vision.pdf.parser;

import org.apache.pdfbox.cos.COSNumber;

/**
 * PDF Token Operand.
 */
public class PdfTokenOperand {

  /** Object. */
  private Object object;

  /**
   * constructor.
   */
  public PdfTokenOperand() {}

  /**
   * constructor w/ object {@link Object}.
   * 
   * @param obj {@link Object}
   */
  public PdfTokenOperand(final Object obj) {
    this();
    this.object = obj;
  }

  /**
   * Get Object Value as Float.
   * 
   * @return float
   */
  public float getAsFloat() {
    Object obj = object;
    // Only COSNumber operands convert. Anything else throws IllegalArgumentException, and a null
    // object throws NullPointerException.
    if (obj instanceof COSNumber) {
      return ((COSNumber) obj).floatValue();
    }

    throw new IllegalArgumentException("Invalid type " + obj.getClass());
  }

  /**
   * Get Object Value as Int.
   * 
   * @return int
   */
  public int getAsInt() {
    Object obj = object;
    if (obj instanceof COSNumber) {
      // intValue truncates a fraction, so 1.9 gives 1.
      return ((COSNumber) obj).intValue();
    }

    throw new IllegalArgumentException("Invalid type " + obj.getClass());
  }

  @Override
  public String toString() {
    return object.toString();
  }

  public Object getObject() {
    return object;
  }

  /**
   * Set Object.
   * 
   * @param obj {@link Object}
   */
  public void setObject(final Object obj) {
    this.object = obj;
  }
}
