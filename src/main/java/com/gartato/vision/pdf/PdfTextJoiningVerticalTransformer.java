/*
 * Builds a vertical run of text lines that starts at a given text. The candidates are texts below
 * it with the same font and nearly the same left edge. Candidates that start with a capital letter
 * and end in ':', '.' or ';' are dropped first. The rest are walked in
 * DocumentBlockRectangleComparator order, and each one is appended while its gap to the previous
 * line is smaller than the font size. The walk stops at the first candidate that is in a different
 * layout row, sits next to a field matching the start text's left field, or meets the start text's
 * right field.
 */
package com.gartato.vision.pdf;

import com.gartato.vision.comparator.DocumentBlockDistanceComparator;
import com.gartato.vision.comparator.DocumentBlockRectangleComparator;
import com.gartato.vision.crafter.DocumentRowLayout;
import com.gartato.vision.document.DocumentText;
import com.gartato.vision.pdf.predicate.DocumentRawRowPredicate;
import com.gartato.vision.predicate.DocumentBlockLeftPredicate;
import com.gartato.vision.predicate.DocumentBlockRightPredicate;
import com.gartato.vision.predicate.DocumentBlockTopAndXContainsPredicate;
import com.gartato.vision.predicate.TextEndsWithPredicate;
import com.gartato.vision.predicate.TextStartsWithCapitalLetterPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Transformer to merge PDFText vertical.
 * 
 *
 */
public class PdfTextJoiningVerticalTransformer
    implements Function<DocumentText, List<DocumentText>> {

  /** {@link Collection} of {@link DocumentRowLayout}. */
  private Collection<DocumentRowLayout> documentRawRows;
  /** {@link List} of {@link DocumentText}. */
  private List<DocumentText> texts;
  /** {@link List} of {@link PdfField}. */
  private List<PdfField> fields;

  /**
   * constructor.
   *
   * @param rows {@link Collection} of {@link DocumentRowLayout}
   * @param pdftexts {@link List} of {@link DocumentText}
   * @param pdffields {@link PdfField}
   */
  public PdfTextJoiningVerticalTransformer(final Collection<DocumentRowLayout> rows,
      final List<DocumentText> pdftexts, final List<PdfField> pdffields) {

    super();
    // Rows, texts and fields are read on every apply call; the constructor stores them as given.
    this.documentRawRows = rows;
    this.fields = pdffields;
    this.texts = pdftexts;
  }

  @Override
  public List<DocumentText> apply(final DocumentText text) {
    Optional<DocumentRowLayout> row0 = findDocumentRawRow(text);

    List<DocumentText> list = new ArrayList<>();
    // The starting text is always the first element, so the result is never empty.
    list.add(text);

    // These fields, found next to the starting text, act as boundaries: a candidate tied to the
    // same left field or reaching the right field ends the run.
    Optional<PdfField> leftfield = getFieldLeftOfText(text);
    Optional<PdfField> rightfield = getFieldRightOfText(text);

    List<DocumentText> similarTexts = getHorizontallySimilarText(text);
    Collections.sort(similarTexts, new DocumentBlockRectangleComparator());
    
    TextStartsWithCapitalLetterPredicate cp = new TextStartsWithCapitalLetterPredicate();
    TextEndsWithPredicate colonpred = new TextEndsWithPredicate(":", ".",";");

    Iterator<DocumentText> itr = similarTexts.iterator();
    while (itr.hasNext()) {
      DocumentText p = itr.next();
      
      // Candidates that start with a capital letter and end with ':', '.' or ';' are removed
      // before the walk, so they can never be joined.
      if (cp.test(p) && colonpred.test(p)) {
        itr.remove();
      }
    }
    
    float currentY = text.getLowerLeftY();

    for (DocumentText t : similarTexts) {
      Optional<DocumentRowLayout> row1 = findDocumentRawRow(t);
      Optional<PdfField> lfield = getFieldLeftOfText(t);

      // The walk ends at the first blocking candidate, not just skipping it. This happens when the
      // rows differ (including one text in a row and the other in none), when the candidate's left
      // field matches the start's left field, or when the candidate passes the top-and-X test
      // against the start's right field.
      if (isEquals(row0, row1) == false || hasMatchingField(leftfield, lfield)
          || (rightfield.isPresent()
              && new DocumentBlockTopAndXContainsPredicate(t).test(rightfield.get()))) {
        break;
      }

      // The gap is measured from the bottom of the last joined line to the top of the candidate.
      // For example, with the previous bottom at 700, a candidate top at 695 and size 10, the gap
      // is 5, below 10, so the candidate is joined. Its bottom, say 686, becomes the new currentY;
      // a next top at 670 gives a gap of 16 and stops the walk.
      float d = currentY - t.getUpperRightY();
      if (d < t.getFontSize() && t.getFontSize() == text.getFontSize()) {
        list.add(t);
        currentY = t.getLowerLeftY();
      } else {
        break;
      }
    }

    return list;
  }

  private Optional<DocumentRowLayout> findDocumentRawRow(final DocumentText text) {
    return documentRawRows.stream().filter(new DocumentRawRowPredicate(text)).findFirst();
  }

  /**
   * check if the 2 DocumentRawRows are equals.
   *
   * @param r0 {@link DocumentRowLayout}
   * @param r1 {@link DocumentRowLayout}
   * @return boolean
   */
  private boolean isEquals(final Optional<DocumentRowLayout> r0, final Optional<DocumentRowLayout> r1) {
    // Two missing rows count as equal, and a row present on only one side counts as unequal.
    boolean eq = (!r0.isPresent() && !r1.isPresent());

    if (r0.isPresent() && r1.isPresent()) {
      eq = r0.get().equals(r1.get());
    }

    return eq;
  }

  private boolean hasMatchingField(final Optional<PdfField> f0, final Optional<PdfField> f1) {
    boolean match = false;

    if (f0.isPresent() && f1.isPresent()) {
      PdfField ff0 = f0.get();
      PdfField ff1 = f1.get();
      // The fields match when the candidate's field passes the top-and-X containment predicate
      // applied to the start text's field.
      match = new DocumentBlockTopAndXContainsPredicate(ff1).test(ff0);
    }

    return match;
  }

  private Optional<PdfField> getFieldLeftOfText(final DocumentText text) {
    int maxDistance = 5;

    DocumentBlockLeftPredicate lp = new DocumentBlockLeftPredicate(text);
    DocumentBlockDistanceComparator dc = new DocumentBlockDistanceComparator(text);
    Optional<PdfField> field = fields.stream().filter(lp).min(dc);

    // The distance is the field's right edge minus the text's left edge. A field ending at 98 next
    // to text starting at 100 gives -2, which is accepted; the nearest field is rejected when the
    // distance is 5 or more.
    float distance = field.isPresent() ? field.get().getUpperRightX() - text.getLowerLeftX() : 0;

    return field.isPresent() && distance < maxDistance ? field : Optional.empty();
  }

  private Optional<PdfField> getFieldRightOfText(final DocumentText text) {
    int maxDistance = 5;

    DocumentBlockRightPredicate rp = new DocumentBlockRightPredicate(text);
    DocumentBlockDistanceComparator dc = new DocumentBlockDistanceComparator(text);
    Optional<PdfField> field = fields.stream().filter(rp).min(dc);

    // The distance is the text's right edge minus the field's left edge, and the field is accepted
    // only when this is below 5.
    float distance = field.isPresent() ? text.getUpperRightX() - field.get().getLowerLeftX() : 0;

    return field.isPresent() && distance < maxDistance ? field : Optional.empty();
  }

  private List<DocumentText> getHorizontallySimilarText(final DocumentText text) {
    final int delta = 3;

    Predicate<DocumentText> predicate = t -> {
      // Font size and font name must match exactly, and the left edges must be within 3 units. The
      // strict upper-edge comparison keeps only texts whose top is lower than the start's, so the
      // start text itself is excluded.
      return text.getFontName().equals(t.getFontName()) && text.getFontSize() == t.getFontSize()
          && Math.abs(t.getLowerLeftX() - text.getLowerLeftX()) < delta
          && t.getUpperRightY() < text.getUpperRightY();
    };

    return texts.stream().filter(predicate).collect(Collectors.toList());
  }
}
