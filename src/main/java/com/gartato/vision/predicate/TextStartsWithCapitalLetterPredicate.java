/*
 * Accepts text whose first non-whitespace character is unchanged by upper-casing.
 */
package com.gartato.vision.predicate;

import com.gartato.vision.document.DocumentText;

import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * {@link Predicate} check if {@link String} starts with capital letter.
 *
 */
public class TextStartsWithCapitalLetterPredicate implements Predicate<DocumentText> {

  @Override
  public boolean test(final DocumentText t) {
    
    boolean match = false;
    
    if (!StringUtils.isAllBlank(t.getText())) {
      String txt = t.getText().trim();
      txt = String.valueOf(txt.charAt(0));
      // Digits and punctuation also match, since upper-casing leaves them unchanged; null or blank
      // text gives false.
      match = txt.toUpperCase().equals(txt);
    }
    
    return match;
  }
}
