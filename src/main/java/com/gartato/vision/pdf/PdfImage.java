package com.gartato.vision.pdf;

import com.gartato.vision.document.DocumentImage;

import org.apache.commons.lang3.Range;

/** An image drawn on a PDF page. */
public class PdfImage implements DocumentImage {

  /** X {@link Range}. */
  private Range<Float> x;
  /** Y {@link Range}. */
  private Range<Float> y;
  /** Image width. */
  private float width;
  /** Image height. */
  private float height;
  /** Image bytes. */
  private byte[] image;
  /** Image type. */
  private String imagetype;

  /**
   * constructor.
   *
   * @param xrange {@link Range}
   * @param yrange {@link Range}
   * @param imagewidth float
   * @param imageheight float
   * @param bytes image bytes
   * @param type image type, e.g. png
   */
  public PdfImage(final Range<Float> xrange, final Range<Float> yrange, final float imagewidth,
      final float imageheight, final byte[] bytes, final String type) {
    this.x = xrange;
    this.y = yrange;
    this.width = imagewidth;
    this.height = imageheight;
    this.image = bytes;
    this.imagetype = type;
  }

  @Override
  public Range<Float> getX() {
    return x;
  }

  @Override
  public Range<Float> getY() {
    return y;
  }

  @Override
  public float getWidth() {
    return width;
  }

  @Override
  public float getHeight() {
    return height;
  }

  @Override
  public byte[] getImage() {
    return image;
  }

  @Override
  public String getImagetype() {
    return imagetype;
  }
}
