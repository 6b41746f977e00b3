package com.gartato.vision.pdf.parser;

import org.apache.pdfbox.util.Matrix;

/**
 * Simple PDF Graphic State class for storing relevant Graphic State.
 */
public class PdfGraphicsState {

  /** Matrix. */
  private Matrix matrix = null;
  /** Line Width. */
  private int lineWidth = 0;
  /** Color {@link PdfToken}. */
  private PdfToken colortoken;

  /**
   * constructor.
   */
  public PdfGraphicsState() {}

  /**
   * constructor (clone).
   * 
   * @param state {@link PdfGraphicsState}
   */
  public PdfGraphicsState(final PdfGraphicsState state) {
    // make a copy
    if (state.getMatrix() != null) {
      // The matrix is cloned, so a cm after q leaves the saved state untouched; the color token is
      // shared.
      setMatrix(state.getMatrix().clone());
    }
    setLineWidth(state.getLineWidth());
    setColortoken(state.getColortoken());
  }

  /**
   * Null means no cm has been seen; the tokenizer then applies no transform.
   */
  public Matrix getMatrix() {
    return matrix;
  }

  public void setMatrix(final Matrix m) {
    matrix = m;
  }

  public int getLineWidth() {
    return lineWidth;
  }

  public void setLineWidth(final int width) {
    this.lineWidth = width;
  }

  public PdfToken getColortoken() {
    return colortoken;
  }

  public void setColortoken(final PdfToken token) {
    this.colortoken = token;
  }
}
