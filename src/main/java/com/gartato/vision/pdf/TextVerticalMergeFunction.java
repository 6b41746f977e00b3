package com.gartato.vision.pdf;

import com.gartato.vision.crafter.DocumentRowLayout;
import com.gartato.vision.document.DocumentText;
import com.gartato.vision.predicate.TextHasLettersPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * {@link Function} to merge {@link DocumentText} on each page that is joined vertically.
 */
public class TextVerticalMergeFunction
    implements Function<Map<Integer, List<DocumentText>>, Map<Integer, List<DocumentText>>> {

  /** {@link Collection} of {@link DocumentRowLayout}. */
  private Collection<DocumentRowLayout> documentRows;
  /** Map of {@link Integer} and {@link List} of {@link PdfField}. */
  private Map<Integer, List<PdfField>> fieldMap;

  /**
   * constructor.
   * 
   * @param rows {@link Collection}
   * @param map {@link Map}
   */
  public TextVerticalMergeFunction(final Collection<DocumentRowLayout> rows,
      final Map<Integer, List<PdfField>> map) {
    this.documentRows = rows;
    this.fieldMap = map;
  }

  @Override
  public Map<Integer, List<DocumentText>> apply(final Map<Integer, List<DocumentText>> textMap) {

    for (Map.Entry<Integer, List<DocumentText>> e : textMap.entrySet()) {

      Integer pageNumber = e.getKey();

      TextHasLettersPredicate hp = new TextHasLettersPredicate();
      List<PdfField> fields = fieldMap.getOrDefault(pageNumber, Collections.emptyList());
      // Only texts that pass TextHasLettersPredicate take part in joining. Merged entries are
      // removed from this list too, so a later text cannot join them a second time.
      List<DocumentText> texts = e.getValue().stream().filter(hp).collect(Collectors.toList());
      PdfTextJoiningVerticalTransformer vt =
          new PdfTextJoiningVerticalTransformer(documentRows, texts, fields);

      // Iterates over a copy, so the loop order is fixed before any merge happens.
      for (DocumentText text : new ArrayList<>(texts)) {
        List<DocumentText> result = vt.apply(text);

        // The first result entry receives the merged text and bounds. The entries after it are
        // dropped from the page list and from texts.
        if (result.size() > 1) {
          // merge text here
          text.setText(result.stream().map(s -> s.getText().trim()).collect(Collectors.joining(" ")));
          // The merged box takes the widest right edge and the lowest bottom; lower-left Y values
          // of 700 and 688 give 688.
          text.setUpperRightX(
              result.stream().map(r -> r.getUpperRightX()).max(Comparator.naturalOrder()).get());
          text.setLowerLeftY(
              result.stream().map(r -> r.getLowerLeftY()).min(Comparator.naturalOrder()).get());

          List<DocumentText> subList = result.subList(1, result.size());
          e.getValue().removeAll(subList);
          texts.removeAll(subList);
        }
      }
    }

    // The input map is changed in place and then returned.
    return textMap;
  }
}
