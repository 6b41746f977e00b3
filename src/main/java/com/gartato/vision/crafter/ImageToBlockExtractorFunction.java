/*
 * Turns each image on a page of the document source into an image block extractor, one per image
 * in source order, copying its type, x and y ranges, width and height, and storing its bytes as an
 * encoded image string.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentImage;
import com.gartato.vision.document.DocumentSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.xml.bind.DatatypeConverter;

/**
 * {@link Function} that convert {@link DocumentImage} into {@link ImageBlockExtractor}.
 */
public class ImageToBlockExtractorFunction implements Function<Integer, List<ImageBlockExtractor>> {

  /** {@link DocumentSource}. */
  private DocumentSource documentsource;

  /**
   * constructor.
   * 
   * @param source {@link DocumentSource}
   */
  public ImageToBlockExtractorFunction(final DocumentSource source) {
    this.documentsource = source;
  }

  @Override
  public List<ImageBlockExtractor> apply(final Integer pageNumber) {

    List<ImageBlockExtractor> list = new ArrayList<>();
    List<DocumentImage> images = documentsource.getImages(pageNumber);
    for (DocumentImage image : images) {
      ImageBlockExtractor e = new ImageBlockExtractor();
      // The stored string is a data URI, not bare Base64: for an image type of "png" it reads
      // "data:image/png;base64," followed by the encoded bytes.
      e.setImage(getPngString(image));
      e.setFormat(image.getImagetype());
      e.setX(image.getX());
      e.setY(image.getY());
      e.setWidth(image.getWidth());
      e.setHeight(image.getHeight());
      list.add(e);
    }

    return list;
  }

  /**
   * Get Image as Base64.
   * 
   * @param image {@link DocumentImage}
   * @return {@link String}
   */
  private String getPngString(final DocumentImage image) {
    String data = DatatypeConverter.printBase64Binary(image.getImage());
    // The image type is used both as the stored format and inside the URI prefix, so the two
    // always agree.
    return "data:image/" + image.getImagetype() + ";base64," + data;
  }
}
