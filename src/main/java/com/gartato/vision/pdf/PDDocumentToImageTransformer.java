/*
 * Extracts the images of every page by running an ImagePDFStreamEngine over the page content. Each
 * engine is given that page's previously parsed objects. The results are keyed by the zero-based
 * page index.
 */
package com.gartato.vision.pdf;

import com.gartato.vision.document.DocumentImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.pdfbox.contentstream.PDFStreamEngine;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

/** Converter class for extracting Image data from {@link PDDocument}. */
public class PDDocumentToImageTransformer extends PDFStreamEngine
    implements Function<PDDocument, Map<Integer, List<DocumentImage>>> {

  private Map<Integer, PdfDocumentObjects> tokenMap;

  public PDDocumentToImageTransformer(final Map<Integer, PdfDocumentObjects> map) {
    this.tokenMap = map;
  }

  @Override
  public Map<Integer, List<DocumentImage>> apply(final PDDocument doc) {
    Map<Integer, List<DocumentImage>> map = new HashMap<>();

    try {
      for (PDPage page : doc.getPages()) {
        // The page index is found by position in the page tree, which matches the keys used by the
        // token map.
        Integer pageNumber = Integer.valueOf(doc.getPages().indexOf(page));

        // The engine is seeded with this page's parsed objects from the constructor's map.
        ImagePDFStreamEngine engine = new ImagePDFStreamEngine(tokenMap.get(pageNumber));
        engine.processPage(page);
        List<DocumentImage> images = engine.getImages();

        map.put(pageNumber, images);
      }
    } catch (IOException e) {
      // Function.apply cannot throw checked exceptions, so an IOException on any page aborts the
      // whole extraction as an unchecked exception.
      throw new RuntimeException(e);
    }

    return map;
  }
}
