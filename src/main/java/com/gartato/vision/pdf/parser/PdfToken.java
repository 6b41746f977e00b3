package com.gartato.vision.pdf.parser;

import java.util.List;
import java.util.stream.Collectors;

/**
 * PDF Token ({@link PdfTokenOperator} + {@link PdfTokenOperand}).
 */
public class PdfToken {

  /** {@link PdfTokenOperator}. */
  private PdfTokenOperator operator;
  /** {@link PdfTokenOperand}. */
  private List<PdfTokenOperand> operands;

  /**
   * constructor.
   */
  public PdfToken() {}

  /**
   * constructor w/ a new {@link PdfTokenOperator}.
   * 
   * @param op {@link PdfTokenOperator}
   */
  public PdfToken(final PdfTokenOperator op) {
    this();
    // Operands stay null until setOperands is called.
    this.operator = op;
  }

  /**
   * Get {@link PdfTokenOperator}.
   * 
   * @return {@link PdfTokenOperator}
   */
  public PdfTokenOperator getOperator() {
    return operator;
  }

  /**
   * Sets {@link PdfTokenOperator}.
   * 
   * @param op {@link PdfTokenOperator}
   */
  public void setOperator(final PdfTokenOperator op) {
    this.operator = op;
  }

  /**
   * Get {@link List} of {@link PdfTokenOperand}.
   * 
   * @return {@link List}
   */
  public List<PdfTokenOperand> getOperands() {
    return operands;
  }

  /**
   * Sets {@link List} of {@link PdfTokenOperand}.
   *
   * @param list {@link List}
   */
  public void setOperands(final List<PdfTokenOperand> list) {
    this.operands = list;
  }

  @Override
  public String toString() {
    // Requires operands to be set; a null list throws NullPointerException here.
    return operator + ": " + operands.stream().map(s -> s.toString()).collect(Collectors.joining(","));
  }
}
