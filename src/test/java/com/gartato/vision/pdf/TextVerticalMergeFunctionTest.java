/*
 * Extracts texts from generated pages, then runs TextVerticalMergeFunction over the resulting map,
 * which the function changes in place. The test checks that stacked lines at the same x and font
 * size join into one text, and that text beside them or far below stays separate. It also checks
 * that lines are joined in page order, not list order.
 */
package com.gartato.vision.pdf;

import static com.gartato.vision.TestPdfs.addPage;
import static com.gartato.vision.TestPdfs.text;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gartato.vision.document.DocumentText;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.junit.jupiter.api.Test;

class TextVerticalMergeFunctionTest {

  @Test
  void stackedLinesOfAParagraphAreJoined() throws IOException {
    Map<Integer, List<DocumentText>> textMap;
    try (PDDocument doc = new PDDocument()) {
      try (PDPageContentStream cs = new PDPageContentStream(doc, addPage(doc))) {
        text(cs, 12, 72, 700, "The quick brown fox");
        text(cs, 12, 72, 686, "jumps over the dog.");
        text(cs, 12, 300, 686, "Aside");
        text(cs, 12, 72, 600, "far below");
      }
      // Key 0 holds the texts of the first page.
      textMap = new PDDocumentToTextTransformer().apply(doc);
    }
    // These values are captured before apply, which replaces the list's entries. The merged box
    // should take the lower line's bottom and the wider of the two right edges.
    float right = textMap.get(0).get(0).getUpperRightX();
    DocumentText second = textMap.get(0).get(1);

    new TextVerticalMergeFunction(Collections.emptyList(), Collections.emptyMap())
        .apply(textMap);

    List<DocumentText> texts = textMap.get(0);
    // Aside shares the second line's baseline but starts at x 300, and "far below" is 86 points
    // down, so neither joins. The first two lines are 14 points apart and do join.
    assertEquals(3, texts.size());
    DocumentText merged = texts.get(0);
    assertEquals("The quick brown fox jumps over the dog.", merged.getText());
    assertEquals(second.getLowerLeftY(), merged.getLowerLeftY());
    assertEquals(Math.max(right, second.getUpperRightX()), merged.getUpperRightX());
    assertEquals("Aside", texts.get(1).getText());
    assertEquals("far below", texts.get(2).getText());

    try (PDDocument doc = new PDDocument()) {
      try (PDPageContentStream cs = new PDPageContentStream(doc, addPage(doc))) {
        text(cs, 12, 72, 700, "Top line");
        text(cs, 12, 72, 686, "middle line");
        text(cs, 12, 72, 672, "bottom line");
      }
      textMap = new PDDocumentToTextTransformer().apply(doc);
    }
    // After the swap the list reads middle, top, bottom, yet the merged text must still read from
    // top to bottom.
    Collections.swap(textMap.get(0), 0, 1);

    new TextVerticalMergeFunction(Collections.emptyList(), Collections.emptyMap())
        .apply(textMap);

    assertEquals(1, textMap.get(0).size());
    assertEquals("Top line middle line bottom line", textMap.get(0).get(0).getText());
  }
}
