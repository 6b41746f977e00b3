package com.gartato.vision;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/** Builds the PDFs the tests read. */
public final class TestPdfs {

  private TestPdfs() {}

  /** Adds a letter-sized page to the document. */
  public static PDPage addPage(final PDDocument doc) {
    PDPage page = new PDPage(PDRectangle.LETTER);
    doc.addPage(page);
    return page;
  }

  /** Adds a page whose content stream is the given operators. */
  public static PDPage addRawPage(final PDDocument doc, final String content) throws IOException {
    PDPage page = addPage(doc);
    page.setContents(new PDStream(doc,
        new ByteArrayInputStream(content.getBytes(StandardCharsets.US_ASCII))));
    return page;
  }

  /** Shows a string in Helvetica at the given baseline. */
  public static void text(final PDPageContentStream cs, final float size, final float x,
      final float y, final String s) throws IOException {
    cs.beginText();
    cs.setFont(PDType1Font.HELVETICA, size);
    cs.newLineAtOffset(x, y);
    cs.showText(s);
    cs.endText();
  }

  /** Strokes a ruled grid whose top-left corner is (x, top). */
  public static void grid(final PDPageContentStream cs, final float x, final float top,
      final float colWidth, final int cols, final int rows, final float rowHeight)
      throws IOException {
    float bottom = top - rows * rowHeight;
    for (int r = 0; r <= rows; r++) {
      cs.moveTo(x, top - r * rowHeight);
      cs.lineTo(x + cols * colWidth, top - r * rowHeight);
    }
    for (int c = 0; c <= cols; c++) {
      cs.moveTo(x + c * colWidth, top);
      cs.lineTo(x + c * colWidth, bottom);
    }
    cs.stroke();
  }

  /** Saves and closes the document, and returns its bytes as a stream. */
  public static InputStream toStream(final PDDocument doc) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    doc.save(out);
    doc.close();
    return new ByteArrayInputStream(out.toByteArray());
  }
}
