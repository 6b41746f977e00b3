/*
 * Accepts text whose last non-whitespace character is one of the constructor's strings.
 */
package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentText;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

/**
 * {@link Predicate} to check if string ends with.
 *
 */
public class TextEndsWithPredicate implements Predicate<DocumentText> {

  /** Character {@link List}. */
  private List<String> characterList;

  /**
   * constructor.
   * 
   * @param character {@link String}
   */
  public TextEndsWithPredicate(final String...character) {
    // Entries are compared with a one-character string, so a longer entry never matches.
    this.characterList = Arrays.asList(character);
  }
  
  @Override
  public boolean test(final DocumentText t) {
    boolean match = false;
    
    // Null or whitespace-only text gives false, and this check keeps the trimmed string non-empty
    // for charAt.
    if (!StringUtils.isAllBlank(t.getText())) {
      String txt = t.getText().trim();
      // For "Name: " this is ":".
      txt = String.valueOf(txt.charAt(txt.length() - 1));
      match = this.characterList.contains(txt);
    }
    
    return match;
  }
}
