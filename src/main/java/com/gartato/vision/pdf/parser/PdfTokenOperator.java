package com.gartato.vision.pdf.parser;

import org.apache.pdfbox.contentstream.operator.Operator;

/**
 * PDF Token Operator.
 */
public class PdfTokenOperator {

  /** {@link Operator}. */
  private Operator operator;

  /**
   * constructor.
   *
   * @param op {@link Operator}
   */
  public PdfTokenOperator(final Operator op) {
    this.operator = op;
  }

  /**
   * Get Operator name.
   * 
   * @return {@link String}
   */
  public String getName() {
    // All category predicates match on this name.
    return this.operator.getName();
  }

  @Override
  public String toString() {
    return this.operator.toString();
  }

  public Object getObject() {
    // Returns the wrapped PDFBox Operator.
    return operator;
  }
}
