package com.gartato.vision.pdf;

import com.gartato.vision.document.DocumentText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * Transform {@link PDDocument} to the {@link DocumentText}s of each page, keyed by zero-based page
 * index.
 */
public class PDDocumentToTextTransformer
    implements Function<PDDocument, Map<Integer, List<DocumentText>>> {

  @Override
  public Map<Integer, List<DocumentText>> apply(final PDDocument doc) {
    Map<Integer, List<DocumentText>> map = new HashMap<>();

    for (int i = 0; i < doc.getNumberOfPages(); i++) {
      map.put(Integer.valueOf(i), new ArrayList<>());
    }

    try {
      PDFTextStripper stripper = new PDFTextStripper() {
        @Override
        protected void writeString(final String text, final List<TextPosition> positions) {
          // One call per run of words on a line; a wide gap starts a new run.
          if (!StringUtils.isBlank(text)) {
            map.get(Integer.valueOf(getCurrentPageNo() - 1)).add(toText(text, positions));
          }
        }
      };
      stripper.setSortByPosition(true);
      stripper.getText(doc);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    return map;
  }

  /**
   * Build a {@link PdfText} with its box in PDF user space.
   *
   * @param text {@link String}
   * @param positions {@link List} {@link TextPosition}
   * @return {@link PdfText}
   */
  private PdfText toText(final String text, final List<TextPosition> positions) {
    TextPosition first = positions.get(0);
    TextPosition last = positions.get(positions.size() - 1);

    PdfText pdftext = new PdfText(text, first.getFontSizeInPt(), first.getFont().getName());
    float bottom = first.getPageHeight() - first.getYDirAdj();
    float height = (float) positions.stream().mapToDouble(p -> p.getHeightDir()).max().getAsDouble();

    pdftext.setLowerLeftX(first.getXDirAdj());
    pdftext.setUpperRightX(last.getXDirAdj() + last.getWidthDirAdj());
    pdftext.setLowerLeftY(bottom);
    pdftext.setUpperRightY(bottom + height);
    return pdftext;
  }
}
