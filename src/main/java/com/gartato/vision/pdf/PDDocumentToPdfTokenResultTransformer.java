/*
 * Parses the content stream of every page into tokens and groups them into PdfDocumentObjects,
 * keyed by zero-based page index. It then removes rectangles that stretch across nearly the full
 * page width.
 */
package com.gartato.vision.pdf;

import com.gartato.vision.pdf.parser.PdfDocumentTokenizer;
import com.gartato.vision.pdf.parser.PdfToken;
import com.gartato.vision.pdf.parser.PdfTokenizer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.pdfbox.contentstream.PDFStreamEngine;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/** Transform {@link PDDocument} to a {@link Map} of {@link PdfDocumentObjects}. */
public class PDDocumentToPdfTokenResultTransformer extends PDFStreamEngine
    implements Function<PDDocument, Map<Integer, PdfDocumentObjects>> {

  @Override
  public Map<Integer, PdfDocumentObjects> apply(final PDDocument doc) {
    Map<Integer, PdfDocumentObjects> map = new HashMap<>();

    for (PDPage page : doc.getPages()) {
      // Processing the page
      int pageNumber = doc.getPages().indexOf(page);

      PdfTokenizer tokenizer = new PdfTokenizer(page);
      List<PdfToken> tokens = tokenizer.getTokens();

      PdfDocumentTokenizer linetr = new PdfDocumentTokenizer();
      // The tokens are grouped into the page's objects, including the rectangle list that is
      // pruned next.
      PdfDocumentObjects objects = linetr.apply(tokens);

      removeRectanglesOnEdge(objects, page);

      map.put(Integer.valueOf(pageNumber), objects);
    }

    return map;
  }

  /**
   * Remove rectangles that reach within a small margin of both the left and right page edges.
   *
   */
  private void removeRectanglesOnEdge(final PdfDocumentObjects object, final PDPage page) {
    // The 3-unit margin is applied inside both media box edges. For a media box spanning 0 to 612,
    // the limits become 3 and 609.
    int delta = 3;
    float lowerX = page.getMediaBox().getLowerLeftX() + delta;
    float upperX = page.getMediaBox().getUpperRightX() - delta;

    Iterator<PDRectangle> it = object.getRectangles().iterator();
    while (it.hasNext()) {
      PDRectangle r = it.next();

      // A rectangle is removed only if it reaches past both limits. With the limits 3 and 609, a
      // rectangle from 1 to 611 is removed, while one from 10 to 611 is kept.
      if (r.getLowerLeftX() < lowerX && r.getUpperRightX() > upperX) {
        // The iterator's remove changes the list held by the PdfDocumentObjects, so later readers
        // of the token map see the pruned list.
        it.remove();
      }
    }
  }
}
