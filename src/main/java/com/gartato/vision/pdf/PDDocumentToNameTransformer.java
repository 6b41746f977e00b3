/*
 * Picks a document name, preferring the PDF metadata title. When that title is blank, it joins the
 * supplied text runs that have the largest font size, comparing sizes truncated to whole numbers.
 * An empty result becomes "Untitled".
 */
package com.gartato.vision.pdf;

import com.gartato.vision.document.DocumentText;

import java.util.Collection;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;

/** Get the document name. */
public class PDDocumentToNameTransformer implements Function<PDDocument, String> {

  /** {@link Collection} of {@link DocumentText}. */
  private Collection<DocumentText> texts;

  /**
   * constructor.
   *
   * @param pdfTexts {@link DocumentText}
   */
  public PDDocumentToNameTransformer(final Collection<DocumentText> pdfTexts) {
    this.texts = pdfTexts;
  }

  @Override
  public String apply(final PDDocument doc) {
    String title = doc.getDocumentInformation().getTitle();
    
    if (StringUtils.isBlank(title)) {
      // With no text runs, maxFont falls back to 0, the builder stays empty and the name becomes
      // "Untitled".
      float maxFont = texts.stream().map(s -> s.getFontSize()).max(Float::compare)
          .orElse(Float.valueOf(0F)).floatValue();
      StringBuilder sb = new StringBuilder();

      for (DocumentText text : texts) {
        // Sizes are compared after truncating to int, so for example runs of 18.4 and 18.9 both
        // match a maximum of 18.9, while a run of 12 does not.
        if ((int) text.getFontSize() == (int) maxFont) {
          sb.append(text.getText() + " ");
        }
      }

      title = sb.toString();
    }

    // The trim removes the trailing space that the loop appends after the last run.
    title = StringUtils.isEmpty(title) ? "Untitled" : title.trim();
    return title;
  }

}
