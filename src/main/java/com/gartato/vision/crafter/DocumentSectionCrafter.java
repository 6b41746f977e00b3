/*
 * Turns one page of a DocumentSource into sections. A PageScratchPad is built for the page,
 * BlockExtractorBuilder splits it into extractors, and each extractor produces a DocumentSection.
 * Text-table contents with no rows are dropped, then any section left with no content. Finally,
 * neighbouring text-table sections with the same row width are folded into the first section of
 * the run.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentSection;
import com.gartato.vision.document.DocumentSectionContent;
import com.gartato.vision.document.DocumentSource;
import com.gartato.vision.document.DocumentTextTableContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * {@link DocumentSection} implementation.
 */
public class DocumentSectionCrafter
  implements Function<Integer, List<DocumentSection>> {

  /** {@link DocumentSource}. */
  private DocumentSource document;

  /**
   * constructor.
   *
   * @param source {@link DocumentSource}
   */
  public DocumentSectionCrafter(final DocumentSource source) {
    this.document = source;
  }

  @Override
  public List<DocumentSection> apply(final Integer pageNumber) {

    PageScratchPad pagePad =
        new PageScratchPadBuilder(this.document).apply(pageNumber);

    List<BlockExtractor> blocks = new BlockExtractorBuilder().apply(pagePad);
    List<DocumentSection> sections = blocks.stream()
        .map(b -> b.toDocumentSection()).collect(Collectors.toList());

    // Contents are pruned first, so a section that held only empty tables is removed by the next
    // step.
    sections.forEach(s -> s.getContent().removeIf(c -> isEmpty(c)));
    sections.removeIf(s -> s.getContent().isEmpty());

    sections = mergeTextTableSections(sections);
    return sections;
  }

  /**
   * is {@link DocumentSectionContent} empty.
   *
   * @param content {@link DocumentSectionContent}
   * @return {@link Boolean}
   */
  private boolean isEmpty(final DocumentSectionContent content) {

    // Only text-table content is ever judged empty; every other content type is kept whatever it
    // holds.
    boolean empty = false;
    if (content instanceof DocumentTextTableContent) {
      empty = ((DocumentTextTableContent) content).getData().isEmpty();
    }

    return empty;
  }

  /**
   * merge complete {@link DocumentTextTableContent} together.
   *
   * @param sections {@link List} {@link DocumentSection}
   * @return {@link List} {@link DocumentSection}
   */
  private List<DocumentSection> mergeTextTableSections(
      final List<DocumentSection> sections) {
    List<DocumentSection> list = new ArrayList<>(sections.size());

    // last is the most recent section added to the output, not the section seen just before; it
    // stays put after a merge, so three compatible tables in a row all fold into the first.
    DocumentSection last = null;
    for (DocumentSection section : sections) {

      if (last != null && isTextTableMergeable(last, section)) {
        // The rows of every content in section are appended, in order, to the last content of
        // last, and section itself is left out of the result.
        DocumentTextTableContent tt =
            (DocumentTextTableContent) last.getContent()
                .get(last.getContent().size() - 1);
        List<List<String>> dlist = section.getContent().stream().flatMap(
            t -> ((DocumentTextTableContent) t).getData().stream())
            .collect(Collectors.toList());

        tt.getData().addAll(dlist);

      } else {
        list.add(section);
        last = section;
      }
    }

    return list;
  }

  /**
   * is {@link DocumentSection} instances mergeable.
   *
   * @param s0 {@link DocumentSection}
   * @param s1 {@link DocumentSection}
   * @return boolean
   */
  private boolean isTextTableMergeable(final DocumentSection s0,
      final DocumentSection s1) {
    // The && order lets the casts in isDocumentTextTableContentLengthEqual run only after both
    // isType checks pass.
    return s0 != null && s1 != null
        && CollectionUtils.isType(s0.getContent(), DocumentTextTableContent.class)
        && CollectionUtils.isType(s1.getContent(),
            DocumentTextTableContent.class)
        && isDocumentTextTableContentLengthEqual(s0, s1);
  }

  /**
   * Is {@link DocumentTextTableContent} lengths equal.
   *
   * @param s0 {@link DocumentSection}
   * @param s1 {@link DocumentSection}
   * @return boolean
   */
  private boolean isDocumentTextTableContentLengthEqual(final DocumentSection s0,
      final DocumentSection s1) {

    // Collects the distinct row sizes over all rows of both sections. Rows of 3, 3 and 3 cells
    // give {3} and merge; rows of 3 and 4 cells give {3,4} and do not.
    Set<Integer> length = new HashSet<>();

    for (DocumentSection s : Arrays.asList(s0, s1)) {
      for (DocumentSectionContent c : s.getContent()) {
        DocumentTextTableContent t = (DocumentTextTableContent) c;
        for (List<String> ss : t.getData()) {
          length.add(ss.size());
        }
      }
    }

    // Two sections with no rows at all give an empty set and are not merged.
    return length.size() == 1;
  }
}
