package com.gartato.vision.pdf;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentText;

/** A run of text on a PDF page with its font. */
public class PdfText extends DocumentBlock implements DocumentText {

  /** serialVersionUID. */
  private static final long serialVersionUID = -1416279151593328460L;

  /** Text. */
  private String text;
  /** Font size in points. */
  private float fontSize;
  /** Font name. */
  private String fontName;

  /**
   * constructor.
   *
   * @param str {@link String}
   * @param size float
   * @param font {@link String}
   */
  public PdfText(final String str, final float size, final String font) {
    this.text = str;
    this.fontSize = size;
    this.fontName = font;
  }

  @Override
  public String getText() {
    return text;
  }

  @Override
  public void setText(final String str) {
    this.text = str;
  }

  @Override
  public float getFontSize() {
    return fontSize;
  }

  @Override
  public String getFontName() {
    return fontName;
  }

  @Override
  public String toString() {
    return text + super.toString();
  }
}
