/*
 * Combines several block extractors into one, keeping them sorted with BlockExtractorComparator
 * and tracking x and y as the merged span of all added extractors' ranges. Blocks and section
 * content are the concatenation of each child's, taken in that sorted order.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.crafter.comparator.BlockExtractorComparator;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.document.DocumentSection;
import com.gartato.vision.document.DocumentSectionContent;
import com.gartato.vision.util.RangeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Aggregates {@link BlockExtractor}s.
 */
public class MultiBlockExtractor implements BlockExtractor {

  /** {@link List} {@link BlockExtractor}. */
  private List<BlockExtractor> extractors;
  /** {@link Range}. */
  private Range<Float> x = null;
  /** {@link Range}. */
  private Range<Float> y = null;

  /** constructor. */
  public MultiBlockExtractor() {
    this.extractors = new ArrayList<>();
  }

  /**
   * Add {@link BlockExtractor} to list.
   * 
   * @param block {@link BlockExtractor}
   */
  public void addExtractor(final BlockExtractor block) {
    this.extractors.add(block);

    // The ranges stay null until the first extractor is added, so getX and getY return null on an
    // empty instance; the first range is taken as is because there is nothing yet to merge with.
    if (this.x == null) {
      this.x = block.getX();
    } else {
      this.x = RangeUtil.merge(this.x, block.getX());
    }

    if (this.y == null) {
      this.y = block.getY();
    } else {
      this.y = RangeUtil.merge(this.y, block.getY());
    }

    Collections.sort(this.extractors, new BlockExtractorComparator());
  }

  @Override
  public Range<Float> getX() {
    return x;
  }

  @Override
  public Range<Float> getY() {
    return y;
  }

  @Override
  public Collection<DocumentBlockRectangle> getBlocks() {
    return extractors.stream().flatMap(e -> e.getBlocks().stream()).collect(Collectors.toList());
  }

  @Override
  public DocumentSection toDocumentSection() {
    // Each child builds its own section, but only its content list is kept, so all children's
    // contents end up in one flat list.
    List<DocumentSectionContent> sectioncontent =
        extractors.stream().flatMap(e -> e.toDocumentSection().getContent().stream())
            .collect(Collectors.toList());

    DocumentSection section = new DocumentSection();
    section.setContent(sectioncontent);
    return section;
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  /**
   * Get {@link BlockExtractor}.
   * 
   * @return {@link List} {@link BlockExtractor}
   */
  public List<BlockExtractor> getExtractors() {
    return extractors;
  }
}
