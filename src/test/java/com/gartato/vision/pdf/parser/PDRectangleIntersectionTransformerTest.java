/*
 * Checks that collinear line segments touching end to end are joined, that exact duplicates are
 * dropped, and that a box and isolated lines are left as given.
 */
package com.gartato.vision.pdf.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;

class PDRectangleIntersectionTransformerTest {

  /**
   * Builds a rectangle from its corners, so one with zero height or zero width stands for a
   * horizontal or vertical line.
   */
  private static PDRectangle rect(final float x1, final float y1, final float x2, final float y2) {
    PDRectangle r = new PDRectangle();
    r.setLowerLeftX(x1);
    r.setLowerLeftY(y1);
    r.setUpperRightX(x2);
    r.setUpperRightY(y2);
    return r;
  }

  @Test
  void touchingLinesMergeAndDuplicatesGo() {
    // At y 100, the pieces 0 to 50 and 50 to 120 touch at x 50 and become 0 to 120, and the
    // duplicate disappears. At x 10, 0 to 50 and 50 to 90 become 0 to 90.
    String merged = new PDRectangleIntersectionTransformer().apply(Arrays.asList(
        rect(0, 0, 20, 20),
        rect(50, 100, 120, 100), rect(0, 100, 50, 100), rect(0, 100, 50, 100),
        rect(0, 200, 40, 200),
        rect(10, 50, 10, 90), rect(10, 0, 10, 50), rect(30, 0, 30, 40)))
        .stream().map(r -> r.getLowerLeftX() + "," + r.getLowerLeftY() + "," + r.getUpperRightX()
            + "," + r.getUpperRightY())
        .collect(Collectors.joining(" "));

    // The expected string also fixes the order of the output.
    assertEquals("0.0,0.0,20.0,20.0 0.0,200.0,40.0,200.0 0.0,100.0,120.0,100.0 "
        + "10.0,0.0,10.0,90.0 30.0,0.0,30.0,40.0", merged);
  }
}
