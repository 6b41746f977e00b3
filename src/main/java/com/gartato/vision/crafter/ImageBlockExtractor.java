package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.document.DocumentContentImage;
import com.gartato.vision.document.DocumentSection;
import com.gartato.vision.document.DocumentSectionContent;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Image {@link BlockExtractor}.
 */
public class ImageBlockExtractor implements BlockExtractor {

  /** Base64 Image. */
  private String image;
  /** Image Format. */
  private String format;
  /** {@link Range}. */
  private Range<Float> x;
  /** {@link Range}. */
  private Range<Float> y;
  /** Image Width. */
  private float width;
  /** Image Height. */
  private float height;

  /**
   * Get Base64 Image.
   * 
   * @return {@link String}
   */
  public String getImage() {
    // Holds whatever string was set; ImageToBlockExtractorFunction stores a full data URL here.
    return image;
  }

  /**
   * Set Base64 Image.
   * 
   * @param imagestr {@link String}
   */
  public void setImage(final String imagestr) {
    this.image = imagestr;
  }

  @Override
  public Range<Float> getY() {
    return y;
  }

  /**
   * Set {@link Range}.
   * 
   * @param yrange {@link Range}
   */
  public void setY(final Range<Float> yrange) {
    this.y = yrange;
  }

  /**
   * Get Image Format.
   * 
   * @return {@link String}
   */
  public String getFormat() {
    return format;
  }

  /**
   * Set Image Format.
   * 
   * @param imageformat {@link String}
   */
  public void setFormat(final String imageformat) {
    this.format = imageformat;
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  /**
   * Get Image Width.
   * 
   * @return float
   */
  public float getWidth() {
    return width;
  }

  /**
   * Set Image Width.
   * 
   * @param imagewidth float
   */
  public void setWidth(final float imagewidth) {
    this.width = imagewidth;
  }

  /**
   * Get Image Height.
   * 
   * @return float
   */
  public float getHeight() {
    return height;
  }

  /**
   * Set Image Height.
   * 
   * @param imageheight float
   */
  public void setHeight(final float imageheight) {
    this.height = imageheight;
  }

  @Override
  public Range<Float> getX() {
    return x;
  }

  /**
   * Set {@link Range}.
   * 
   * @param xrange {@link Range}
   */
  public void setX(final Range<Float> xrange) {
    this.x = xrange;
  }

  @Override
  public Collection<DocumentBlockRectangle> getBlocks() {
    // Precondition: x and y must be set, since both are read here. The single block covers the
    // image's x and y ranges.
    DocumentBlock b = new DocumentBlock(
        this.x.getMinimum().floatValue(),
        this.y.getMinimum().floatValue(),
        this.x.getMaximum().floatValue(),
        this.y.getMaximum().floatValue());
    // Arrays.asList gives a fixed-size list, so callers cannot add to it.
    return Arrays.asList(b);
  }

  @Override
  public DocumentSection toDocumentSection() {
    DocumentSection section = new DocumentSection();
    section.setContent(buildSectionContent());
    return section;
  }

  /**
   * Add image content.
   * 
   * @return {@link List} {@link DocumentSectionContent}
   */
  private List<DocumentSectionContent> buildSectionContent() {
    // Always produces exactly one image content built from the stored fields; unset fields pass
    // through as null or 0.
    DocumentContentImage content = new DocumentContentImage();
    content.setWidth(getWidth());
    content.setHeight(getHeight());
    content.setFormat(getFormat());
    content.setImage(getImage());
    return Arrays.asList(content);
  }
}
