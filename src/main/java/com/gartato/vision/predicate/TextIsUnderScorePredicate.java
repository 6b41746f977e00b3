package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentText;

import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * 
 * {@link Predicate} to test if {@link DocumentText} is only underscore.
 *
 */
public class TextIsUnderScorePredicate implements Predicate<DocumentText> {

  /** {@link Pattern}. */
  private Pattern pattern = Pattern.compile("^[_]+$");
  
  @Override
  public boolean test(final DocumentText t) {
    // Surrounding whitespace is trimmed first. Empty text fails, because the pattern needs at
    // least one underscore.
    return pattern.matcher(t.getText().trim()).matches();
  }
}
