package com.gartato.vision.pdf.parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDPage;

/**
 * Parses Tokens from {@link PDPage}.
 * 
 *
 */
public class PdfTokenizer {

  /** {@link List} {@link PdfToken}. */
  private List<PdfToken> tokens;

  /**
   * constructor.
   * 
   * @param page {@link PDPage}
   */
  public PdfTokenizer(final PDPage page) {

    // Any IOException from reading the content stream is rethrown unchecked, so this constructor
    // declares no checked exception.
    try {
      List<Object> pageObjects = parsePageTokens(page);

      this.tokens = buildPdfTokens(pageObjects);

    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Build {@link List} {@link PdfToken}.
   * 
   * @param pageObjects {@link List} {@link Object}
   * @return {@link List} {@link PdfToken}
   */
  private List<PdfToken> buildPdfTokens(final List<Object> pageObjects) {

    List<PdfToken> list = new ArrayList<>();

    int i = 0;
    while (i < pageObjects.size()) {

      Object object = pageObjects.get(i);
      if (object instanceof Operator) {
        Operator op = (Operator) object;
        List<PdfTokenOperand> operands = new ArrayList<>();
        PdfToken token = new PdfToken(new PdfTokenOperator(op));
        list.add(token);
        token.setOperands(operands);

        // Walks backwards from the operator, collecting operands until the previous operator or
        // the start of the list. Inserting at index 0 keeps stream order: [1, 2, Td] gives
        // operands [1, 2]. Objects after the last operator are never attached to a token.
        int j = 1;
        while (j <= i && !(pageObjects.get(i - j) instanceof Operator)) {
          Object obj = pageObjects.get(i - j);
          operands.add(0, new PdfTokenOperand(obj));
          j++;
        }
      }

      i++;
    }

    return list;
  }

  /**
   * Retrieve {@link PDPage} {@link List} of {@link Object}.
   * 
   * @param page {@link PDPage}
   * @return {@link List} {@link Object}
   * @throws IOException IOException
   */
  private List<Object> parsePageTokens(final PDPage page) throws IOException {

    final PDFStreamParser parser = new PDFStreamParser(page);
    Object token = parser.parseNextToken();
    List<Object> objects = new ArrayList<>();
    // parseNextToken returns null at the end of the stream, which ends the loop.
    while (token != null) {
      objects.add(token);
      token = parser.parseNextToken();
    }

    return objects;
  }

  /**
   * Get {@link List} of {@link PdfToken}.
   * 
   * @return {@link List} of {@link PdfToken}
   */
  public List<PdfToken> getTokens() {
    return this.tokens;
  }
}
