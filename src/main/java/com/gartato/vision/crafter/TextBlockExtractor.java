package com.gartato.vision.crafter;

import com.gartato.vision.comparator.DocumentBlockRectangleComparator;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.document.DocumentContentGroup;
import com.gartato.vision.document.DocumentSection;
import com.gartato.vision.document.DocumentSectionContent;
import com.gartato.vision.document.DocumentSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class TextBlockExtractor implements BlockExtractor {

  private List<TextLineExtractor> lines = new ArrayList<>();
  private DocumentBlockRectangleToDocumentContent blockToContent;

  public TextBlockExtractor(DocumentSource document) {
    this.blockToContent = new DocumentBlockRectangleToDocumentContent(document);
  }

  public TextBlockExtractor(DocumentSource document, List<TextLineExtractor> list) {
    this(document);
    addLines(list);
  }

  public void addLine(TextLineExtractor line) {
    this.lines.add(line);
  }

  public void addLines(List<TextLineExtractor> textlines) {
    this.lines.addAll(textlines);
  }

  /**
   * Returns the live list, so changes made by callers show up in later bounds and conversions.
   */
  public List<TextLineExtractor> getLines() {
    return lines;
  }

  /**
   * Takes the smallest minimum and the largest maximum over all lines. With no lines, Optional.get
   * throws NoSuchElementException, and getY behaves the same way.
   */
  @Override
  public Range<Float> getX() {
    Float max = lines.stream().map(l -> l.getX().getMaximum()).max(Float::compareTo).get();
    Float min = lines.stream().map(l -> l.getX().getMinimum()).min(Float::compareTo).get();
    return Range.between(min, max);
  }

  @Override
  public Range<Float> getY() {
    Float max = lines.stream().map(l -> l.getY().getMaximum()).max(Float::compareTo).get();
    Float min = lines.stream().map(l -> l.getY().getMinimum()).min(Float::compareTo).get();
    return Range.between(min, max);
  }

  public boolean hasMultiLine() {
    return lines.stream().filter(l -> l.isMultiLine()).findFirst().isPresent();
  }

  public boolean hasField() {
    return lines.stream().filter(l -> l.hasField()).findFirst().isPresent();
  }

  /**
   * Replaces the list by reference, so later addLine calls write into the caller's list.
   */
  public void setLines(List<TextLineExtractor> extractorLines) {
    this.lines = extractorLines;
  }

  @Override
  public String toString() {
    // getY is called only when lines exist, since it fails on an empty list.
    return "y:" + (!lines.isEmpty() ? getY() : "") + "," + (!lines.isEmpty() ? ToStringBuilder.reflectionToString(this) : "no lines");
  }

  @Override
  public Collection<DocumentBlockRectangle> getBlocks() {
    return lines.stream().flatMap(l -> l.getRectangles().stream()).collect(Collectors.toList());
  }

  @Override
  public DocumentSection toDocumentSection() {
    DocumentSection section = new DocumentSection();
    section.setContent(buildSectionContent());
    return section;
  }

  private List<DocumentSectionContent> buildSectionContent() {
    List<DocumentSectionContent> list = new ArrayList<>();

    for (TextLineExtractor e : lines) {
      // Sorts the line's own rectangle list in place before mapping, which also reorders it for
      // anyone else holding that line.
      Collections.sort(e.getRectangles(), new DocumentBlockRectangleComparator());
      List<DocumentSectionContent> scontents = e.getRectangles().stream().map(blockToContent).filter(s -> s != null).collect(Collectors.toList());

      // Rectangles mapped to null are dropped. A single content is added alone, several are
      // wrapped in a DocumentContentGroup, and a line with none adds nothing.
      if (scontents.size() == 1) {
        list.add(scontents.get(0));
      } else if (!scontents.isEmpty()) {
        list.add(new DocumentContentGroup(scontents));
      }
    }

    return list;
  }
}
