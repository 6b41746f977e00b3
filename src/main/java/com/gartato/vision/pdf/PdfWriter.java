package com.gartato.vision.pdf;

import com.gartato.vision.pdf.parser.PdfToken;
import com.gartato.vision.pdf.parser.PdfTokenOperand;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;

/** This class is to write new Objects into pdf. */
public final class PdfWriter {

  private PdfWriter() {}

  /**
   * Save document. Remove AllSecurity.
   * 
   * @param document {@link PDDocument}
   * @param file {@link File}
   * @throws IOException {@link IOException}
   */
  public static void save(final PDDocument document, final File file) throws IOException {
    // The file is saved without security, and the document is closed, so callers must not use it
    // after this call.
    document.setAllSecurityToBeRemoved(true);
    document.save(file);
    document.close();
  }

  /**
   * Replace the page's content stream with the given PdfTokens.
   * 
   * @param document {@link PDDocument}
   * @param page {@link PDPage}
   * @param tokens {@link List} of {@link PdfToken}
   * @throws IOException {@link IOException}
   */
  public static void write(final PDDocument document, final PDPage page, final List<PdfToken> tokens)
      throws IOException {
    PDStream updatedStream = new PDStream(document);
    // out must be closed before setContents so the Flate-compressed data is complete.
    OutputStream out = updatedStream.createOutputStream(COSName.FLATE_DECODE);
    ContentStreamWriter tokenWriter = new ContentStreamWriter(out);
    tokenWriter.writeTokens(transform(tokens));
    out.close();
    // This replaces all of the page's existing content with the single new stream.
    page.setContents(updatedStream);
  }

  private static List<Object> transform(final List<PdfToken> tokens) {
    List<Object> objs = new ArrayList<>();
    for (PdfToken token : tokens) {
      for (PdfTokenOperand operand : token.getOperands()) {
        // Content streams are postfix, so each token's operands are written before its operator,
        // as in "x y m".
        objs.add(operand.getObject());
      }
      objs.add(token.getOperator().getObject());
    }
    return objs;
  }
}
