package com.gartato.vision.pdf;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentField;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

/**
 * A {@link PDField} placed on a page by one of its {@link PDAnnotationWidget}s; its corners are
 * the widget's rectangle, in PDF user space.
 */
public class PdfField extends DocumentBlock implements DocumentField {

  /** serialVersionUID. */
  private static final long serialVersionUID = 6920170843129915265L;

  /** {@link PDField}. */
  private PDField field;
  /** Fully qualified field name. */
  private String fieldName;

  /**
   * constructor.
   *
   * @param pdfield {@link PDField}
   * @param widget {@link PDAnnotationWidget}
   */
  public PdfField(final PDField pdfield, final PDAnnotationWidget widget) {
    this(pdfield, widget.getRectangle());
  }

  private PdfField(final PDField pdfield, final PDRectangle rect) {
    super(rect.getLowerLeftX(), rect.getLowerLeftY(), rect.getUpperRightX(), rect.getUpperRightY());
    this.field = pdfield;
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
  public String toString() {
    return fieldName + super.toString();
  }
}
