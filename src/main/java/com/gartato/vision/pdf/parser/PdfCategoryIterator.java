package com.gartato.vision.pdf.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Predicate;

/**
 * {@link Iterator} of {@link List} of {@link PdfToken} until a new category.
 */
public class PdfCategoryIterator implements Iterator<List<PdfToken>> {

  /** Page PdfToken Predicate. */
  private static Predicate<PdfToken> ggPredicate =
      new PdfTokenContainsOperatorPredicate("w", "J", "j", "M", "d", "ri", "i", "gs");
  /** Save Graphic State PdfToken Predicate. */
  private static Predicate<PdfToken> sgPredicate =
      new PdfTokenContainsOperatorPredicate("q", "Q", "cm");
  /** Path Construction PdfToken Predicate. */
  private static Predicate<PdfToken> pcPredicate =
      new PdfTokenContainsOperatorPredicate("m", "l", "c", "v", "y", "h", "re");
  /** Path Painting PdfToken Predicate. */
  private static Predicate<PdfToken> ppPredicate = new PdfTokenContainsOperatorPredicate("S", "s",
      "f", "F", "f*", "B", "B*", "b", "b*", "n");
  /** Clipping Paths PdfToken Predicate. */
  private static Predicate<PdfToken> cpPredicate =
      new PdfTokenContainsOperatorPredicate("W", "W*");
  /** Text Objects PdfToken Predicate. */
  private static Predicate<PdfToken> toPredicate = new PdfTokenContainsOperatorPredicate("BT", "ET");
  /** Text State PdfToken Predicate. */
  private static Predicate<PdfToken> tsPredicate =
      new PdfTokenContainsOperatorPredicate("Tc", "Tw", "Tz", "TL", "Tf", "Tr", "Ts");
  /** Text Positioning PdfToken Predicate. */
  private static Predicate<PdfToken> tpPredicate =
      new PdfTokenContainsOperatorPredicate("Td", "TD", "Tm", "T*");
  /** Text Showing PdfToken Predicate. */
  private static Predicate<PdfToken> textsPredicate =
      new PdfTokenContainsOperatorPredicate("Tj", "TJ", "'", "\"");
  /** Type 3 Fonts PdfToken Predicate. */
  private static Predicate<PdfToken> type3Predicate =
      new PdfTokenContainsOperatorPredicate("d0", "d1");
  /** Color PdfToken Predicate. */
  private static Predicate<PdfToken> colorPredicate = new PdfTokenContainsOperatorPredicate("CS",
      "cs", "SC", "SCN", "sc", "scn", "G", "g", "RG", "rg", "K", "k");
  /** Shading Patterns PdfToken Predicate. */
  private static Predicate<PdfToken> shadingPredicate = new PdfTokenContainsOperatorPredicate("sh");
  /** Inline Images PdfToken Predicate. */
  private static Predicate<PdfToken> inlinePredicate =
      new PdfTokenContainsOperatorPredicate("BI", "ID", "EI");
  /** XObject Predicate. */
  private static Predicate<PdfToken> xObjectPredicate = new PdfTokenContainsOperatorPredicate("Do");
  /** Marked Content PdfToken Predicate. */
  private static Predicate<PdfToken> markedPredicate =
      new PdfTokenContainsOperatorPredicate("MP", "DP", "BMC", "BDC", "EMC");
  /** Compatibility Section PdfToken Predicate. */
  private static Predicate<PdfToken> compatibilityPredicate =
      new PdfTokenContainsOperatorPredicate("BX", "EX");

  /** {@link List} of {@link PdfToken}. */
  private List<PdfToken> tokens;
  /** current cursor in {@link List} of {@link PdfToken}. */
  private int cursor = 0;

  /**
   * constructor.
   * 
   * @param pdfTokens {@link List} of {@link PdfToken}
   */
  public PdfCategoryIterator(final List<PdfToken> pdfTokens) {
    // The token list is read by index and never changed; the cursor only moves forward.
    this.tokens = pdfTokens;
  }

  @Override
  public boolean hasNext() {
    return this.cursor < this.tokens.size();
  }

  @Override
  public List<PdfToken> next() {

    // Builds the longest run of consecutive tokens in one category. For q, cm, m, l, S the calls
    // return [q, cm], then [m, l], then [S].
    Predicate<PdfToken> lastPredicate = null;
    List<PdfToken> list = new ArrayList<>();

    while (hasNext()) {
      PdfToken token = this.tokens.get(this.cursor);
      Predicate<PdfToken> p = findPredicate(token);

      // Predicates are shared static instances that do not override equals, so this compares by
      // identity. The first token of a run is always taken.
      if (lastPredicate == null || p.equals(lastPredicate)) {
        list.add(token);
        this.cursor++;

      } else {
        break;
      }

      lastPredicate = p;
    }

    // Only reached when no tokens remain.
    if (list.isEmpty()) {
      throw new NoSuchElementException();
    }

    return list;
  }

  private Predicate<PdfToken> findPredicate(final PdfToken token) {
    // The first matching category wins. An operator found in none of the lists ends in
    // NoSuchElementException from get().
    return getPdfPredicates().stream().filter(p -> p.test(token)).findFirst().get();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  /**
   * Get PDF {@link Predicate} to split {@link PdfToken} {@link List} into separate list based on
   * predicate.
   * 
   * @return {@link List} of {@link Predicate}
   */
  public List<Predicate<PdfToken>> getPdfPredicates() {
    // A new list is built on each call. Its order decides the category of a token, and cm is
    // grouped with q and Q.
    return Arrays.asList(ggPredicate, sgPredicate, pcPredicate, ppPredicate, cpPredicate,
        toPredicate, tsPredicate, tpPredicate, textsPredicate, type3Predicate, colorPredicate,
        shadingPredicate, inlinePredicate, xObjectPredicate, markedPredicate, compatibilityPredicate);
  }

  /**
   * Does {@link List} of {@link PdfToken} contain {@link PdfTokenOperator}.
   * 
   * @param tokens {@link List} of {@link PdfToken}
   * @param operator {@link String}
   * @return {@link Boolean}
   */
  public static boolean hasOperator(final List<PdfToken> tokens, final String operator) {
    // Exact, case-sensitive match on the operator name.
    return tokens.stream().filter(t -> t.getOperator().getName().equals(operator)).count() > 0;
  }

  /**
   * Is PdfToken a Path Construction Operators.
   * 
   * @param tokens {@link List} of {@link PdfToken}
   * @return boolean
   */
  public static boolean isPathConstructionOperators(final List<PdfToken> tokens) {
    // Only the first token is checked, which is enough because next() never mixes categories in
    // one list. An empty list gives false.
    return !tokens.isEmpty() && isMatch(tokens.get(0), Arrays.asList(pcPredicate));
  }

  /**
   * Is PdfToken a Clipping Paths Operators.
   * 
   * @param tokens {@link List} of {@link PdfToken}
   * @return boolean
   */
  public static boolean isClippingPathOperators(final List<PdfToken> tokens) {
    return !tokens.isEmpty() && isMatch(tokens.get(0), Arrays.asList(cpPredicate));
  }

  /**
   * Is PdfToken a XObject Operators.
   * 
   * @param tokens {@link List} of {@link PdfToken}
   * @return boolean
   */
  public static boolean isXObjectOperators(final List<PdfToken> tokens) {
    return !tokens.isEmpty() && isMatch(tokens.get(0), Arrays.asList(xObjectPredicate));
  }

  /**
   * Is PdfToken a Path Painting.
   * 
   * @param tokens {@link List} of {@link PdfToken}
   * @return boolean
   */
  public static boolean isPathPaintingOperators(final List<PdfToken> tokens) {
    return !tokens.isEmpty() && isMatch(tokens.get(0), Arrays.asList(ppPredicate));
  }

  /**
   * Is PdfToken a Page Operator.
   * 
   * @param tokens {@link List} of {@link PdfToken}
   * @return boolean
   */
  public static boolean isPageOperators(final List<PdfToken> tokens) {
    // Graphics state, save and restore with cm, text state and marked content all count as page
    // operators here.
    return !tokens.isEmpty()
        && isMatch(tokens.get(0), Arrays.asList(ggPredicate, sgPredicate, tsPredicate, markedPredicate));
  }

  /**
   * Is PdfToken a Color Operators.
   * 
   * @param tokens {@link List} of {@link PdfToken}
   * @return boolean
   */
  public static boolean isColorOperator(final List<PdfToken> tokens) {
    return !tokens.isEmpty() && isMatch(tokens.get(0), Arrays.asList(colorPredicate));
  }

  /**
   * Is {@link PdfToken} match {@link Predicate} list.
   * 
   * @param token {@link PdfToken}
   * @param predicates {@link List} of {@link Predicate}
   * @return boolean
   */
  private static boolean isMatch(final PdfToken token, final List<Predicate<PdfToken>> predicates) {
    // True on the first predicate that accepts the token; an empty predicate list gives false.
    boolean match = false;
    for (Predicate<PdfToken> p : predicates) {
      if (p.test(token)) {
        match = true;
        break;
      }
    }

    return match;
  }

}
