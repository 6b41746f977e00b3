package com.gartato.vision.pdf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/** Objects found in a page's content stream: ruled lines and the placement of XObjects. */
public class PdfDocumentObjects {

  /** Ruled line {@link PDRectangle}s. */
  private List<PDRectangle> rectangles = new ArrayList<>();
  /** XObject name to its placement {@link PDRectangle}. */
  private Map<String, PDRectangle> objectRectangles = new HashMap<>();

  /**
   * Get the ruled line {@link PDRectangle}s; the live list.
   *
   * @return {@link List} {@link PDRectangle}
   */
  public List<PDRectangle> getRectangles() {
    return rectangles;
  }

  /**
   * Set the ruled line {@link PDRectangle}s.
   *
   * @param list {@link List} {@link PDRectangle}
   */
  public void setRectangles(final List<PDRectangle> list) {
    this.rectangles = list;
  }

  /**
   * Record where an XObject is drawn.
   *
   * @param name XObject name
   * @param rect {@link PDRectangle}
   */
  public void addObjectRectangle(final String name, final PDRectangle rect) {
    this.objectRectangles.put(name, rect);
  }

  /**
   * Get where an XObject is drawn.
   *
   * @param name XObject name
   * @return {@link PDRectangle}, or null
   */
  public PDRectangle getObjectRectangle(final String name) {
    return this.objectRectangles.get(name);
  }
}
