package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.document.DocumentContentText;
import com.gartato.vision.document.DocumentField;
import com.gartato.vision.document.DocumentSectionContent;
import com.gartato.vision.document.DocumentSource;
import com.gartato.vision.document.DocumentText;

import java.util.function.Function;

/**
 * {@link Function} to convert a {@link DocumentText} or {@link DocumentField} to
 * {@link DocumentSectionContent}; any other {@link DocumentBlockRectangle} gives null.
 */
public class DocumentBlockRectangleToDocumentContent
    implements Function<DocumentBlockRectangle, DocumentSectionContent> {

  /** {@link DocumentSource}. */
  private DocumentSource document;

  /**
   * constructor.
   *
   * @param source {@link DocumentSource}
   */
  public DocumentBlockRectangleToDocumentContent(final DocumentSource source) {
    this.document = source;
  }

  @Override
  public DocumentSectionContent apply(final DocumentBlockRectangle r) {
    DocumentSectionContent content = null;

    if (r instanceof DocumentText) {
      DocumentText text = (DocumentText) r;
      content = new DocumentContentText(text.getText(), Math.round(text.getFontSize()));
    } else if (r instanceof DocumentField) {
      content = this.document.convertField((DocumentField) r);
    }

    return content;
  }
}
