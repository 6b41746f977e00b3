package com.gartato.vision.pdf.parser;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * {@link Predicate} for {@link PdfToken} that tests {@link PdfTokenOperator}.
 */
public class PdfTokenContainsOperatorPredicate implements Predicate<PdfToken> {

  /** List of {@link PdfTokenOperator} names. */
  private List<String> operators;

  /**
   * constructor.
   * 
   * @param operatorName {@link String}
   */
  public PdfTokenContainsOperatorPredicate(final String... operatorName) {
    // Names are kept as given. Matching is exact and case-sensitive, so "f*" and "F" are distinct
    // operators.
    this.operators = Arrays.asList(operatorName);
  }

  /**
   * Get {@link List} of {@link String}.
   * 
   * @return {@link List}
   */
  public List<String> getOperators() {
    return operators;
  }

  @Override
  public boolean test(final PdfToken token) {
    // The token must have an operator set.
    return this.operators.contains(token.getOperator().getName());
  }

}
