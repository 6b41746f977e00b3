/*
 * Checks how a document name is chosen. A title in the document information wins when it is set;
 * otherwise the texts with the largest font sizes are joined by spaces. An empty text list gives
 * Untitled.
 */
package com.gartato.vision.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gartato.vision.document.DocumentText;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;

class PDDocumentToNameTransformerTest {

  @Test
  void nameIsTitleElseLargestTextElseUntitled() throws IOException {
    // The 11.2-point and 11.9-point texts both count as largest while the 9-point text does not,
    // so the expected name joins the two in list order.
    List<DocumentText> texts = Arrays.asList(new PdfText("Big", 11.2f, "F"),
        new PdfText("body", 9f, "F"), new PdfText("Bigger", 11.9f, "F"));

    try (PDDocument doc = new PDDocument()) {
      assertEquals("Big Bigger", new PDDocumentToNameTransformer(texts).apply(doc));
      assertEquals("Untitled",
          new PDDocumentToNameTransformer(Collections.emptyList()).apply(doc));

      doc.getDocumentInformation().setTitle("Quarterly");
      assertEquals("Quarterly", new PDDocumentToNameTransformer(texts).apply(doc));
    }
  }
}
