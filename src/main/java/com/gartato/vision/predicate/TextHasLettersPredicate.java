package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentText;

import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * {@link Predicate} if {@link DocumentText} has any letters.
 *
 */
public class TextHasLettersPredicate implements Predicate<DocumentText> {

  /** {@link Pattern}. */
  private Pattern pattern = Pattern.compile(".*[a-zA-Z]+.*");
  
  @Override
  public boolean test(final DocumentText t) {
    // matches() applies to the whole text, and only ASCII letters count. Accented letters alone do
    // not match.
    return pattern.matcher(t.getText()).matches();
  }
}
