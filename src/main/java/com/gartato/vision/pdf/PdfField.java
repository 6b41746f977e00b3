package com.gartato.vision.pdf;

import com.gartato.vision.document.DocumentField;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

/** A {@link PDField} placed on a page by one of its {@link PDAnnotationWidget}s. */
public class PdfField implements DocumentField {

  /** {@link PDField}. */
  private PDField field;
  /** The widget's rectangle, in PDF user space. */
  private PDRectangle rectangle;
  /** Fully qualified field name. */
  private String fieldName;

  /**
   * constructor.
   *
   * @param pdfield {@link PDField}
   * @param widget {@link PDAnnotationWidget}
   */
  public PdfField(final PDField pdfield, final PDAnnotationWidget widget) {
    this.field = pdfield;
    this.rectangle = widget.getRectangle();
  }

  /**
   * Get {@link PDField}.
   *
   * @return {@link PDField}
   */
  public PDField getField() {
    return field;
  }

  /**
   * Set field name.
   *
   * @param name {@link String}
   */
  public void setFieldName(final String name) {
    this.fieldName = name;
  }

  @Override
  public float getLowerLeftX() {
    return rectangle.getLowerLeftX();
  }

  @Override
  public float getLowerLeftY() {
    return rectangle.getLowerLeftY();
  }

  @Override
  public float getUpperRightX() {
    return rectangle.getUpperRightX();
  }

  @Override
  public float getUpperRightY() {
    return rectangle.getUpperRightY();
  }

  @Override
  public String toString() {
    return fieldName + rectangle;
  }
}
