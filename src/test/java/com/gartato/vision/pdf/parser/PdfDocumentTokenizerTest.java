/*
 * Feeds raw content streams through PdfTokenizer and then PdfDocumentTokenizer and prints the
 * rectangles found, to check how painted paths turn into boxes and lines.
 */
package com.gartato.vision.pdf.parser;

import static com.gartato.vision.TestPdfs.addRawPage;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.stream.Collectors;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;

class PdfDocumentTokenizerTest {

  /**
   * Formats each rectangle as [llx,lly,urx,ury] and joins them with nothing between, so when no
   * rectangles are found the result is an empty string.
   */
  private static String rectangles(final String content) throws IOException {
    try (PDDocument doc = new PDDocument()) {
      return new PdfDocumentTokenizer().apply(new PdfTokenizer(addRawPage(doc, content))
          .getTokens()).getRectangles().stream()
          .map(r -> "[" + r.getLowerLeftX() + "," + r.getLowerLeftY() + "," + r.getUpperRightX()
              + "," + r.getUpperRightY() + "]")
          .collect(Collectors.joining());
    }
  }

  @Test
  void paintedPathsBecomeRectanglesUnderTheCurrentMatrix() throws IOException {
    // re takes x, y, width and height, so 10 20 100 5 gives corners (10,20) and (110,25).
    assertEquals("[10.0,20.0,110.0,25.0]", rectangles("10 20 100 5 re S"));
    // The cm inside q and Q shifts the first line by (50,100). Q restores the matrix, so the
    // second line stays at the origin.
    assertEquals("[50.0,100.0,250.0,100.0][0.0,0.0,0.0,50.0]",
        rectangles("q 1 0 0 1 50 100 cm 0 0 m 200 0 l S Q 0 0 m 0 50 l S"));
    // With a line width of 4, a horizontal line becomes a box reaching 2 points above and 2 points
    // below it.
    assertEquals("[0.0,-2.0,100.0,2.0]", rectangles("4 w 0 0 m 100 0 l S"));
    // n ends the path without painting it, so no rectangle is recorded.
    assertEquals("", rectangles("0 0 m 100 0 l n"));
  }

  @Test
  void eachLineStartsWhereTheLastEnded() throws IOException {
    // Two l operators give two segments, and the second starts at (400,300), where the first
    // ended.
    assertEquals("[300.0,300.0,400.0,300.0][400.0,300.0,400.0,350.0]",
        rectangles("300 300 m 400 300 l 400 350 l S"));
  }
}
