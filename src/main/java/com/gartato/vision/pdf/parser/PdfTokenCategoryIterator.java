package com.gartato.vision.pdf.parser;

import java.util.Iterator;
import java.util.List;

/**
 * {@link Iterable} for {@link List} of {@link PdfToken}.
 */
public class PdfTokenCategoryIterator implements Iterable<List<PdfToken>> {

  /** {@link PdfCategoryIterator}. */
  private PdfCategoryIterator iterator;

  /**
   * constructor.
   * 
   * @param pdfTokens {@link List} of {@link PdfToken}
   */
  public PdfTokenCategoryIterator(final List<PdfToken> pdfTokens) {
    this.iterator = new PdfCategoryIterator(pdfTokens);
  }

  @Override
  public Iterator<List<PdfToken>> iterator() {
    // Returns the same single-pass iterator on every call, so a second loop continues where the
    // first stopped.
    return this.iterator;
  }
}
