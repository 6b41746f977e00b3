package com.gartato.vision.crafter;

import com.gartato.vision.comparator.DocumentBlockRectangleComparator;
import com.gartato.vision.comparator.DocumentBlockXComparator;
import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.document.DocumentContentEmpty;
import com.gartato.vision.document.DocumentContentGroup;
import com.gartato.vision.document.DocumentContentText;
import com.gartato.vision.document.DocumentField;
import com.gartato.vision.document.DocumentSection;
import com.gartato.vision.document.DocumentSectionContent;
import com.gartato.vision.document.DocumentTableContent;
import com.gartato.vision.document.DocumentTextTableContent;
import com.gartato.vision.predicate.DocumentBlockContainsPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * {@link BlockExtractor} for {@link DocumentWall}.
 */
public class DocumentWallBlockExtractor implements BlockExtractor {

  /** {@link DocumentWall}. */
  private DocumentWall documentWall;
  /** {@link Collection} {@link DocumentBlockRectangle}. */
  private Collection<DocumentBlockRectangle> lineblocks;
  /** {@link DocumentBlockRectangleToDocumentContent}. */
  private DocumentBlockRectangleToDocumentContent blockToContent;

  /**
   * constructor.
   * 
   * @param pad {@link PageScratchPad}
   * @param wall {@link DocumentWall}
   * @param blocks {@link Collection} {@link DocumentBlockRectangle}
   */
  public DocumentWallBlockExtractor(final PageScratchPad pad, final DocumentWall wall,
      final Collection<DocumentBlockRectangle> blocks) {
    this.documentWall = wall;
    this.lineblocks = blocks;
    // Content conversion reads from the pad's document source; the pad itself is not kept.
    this.blockToContent = new DocumentBlockRectangleToDocumentContent(pad.getDocument());
  }

  @Override
  public Range<Float> getX() {
    return documentWall.getX();
  }

  @Override
  public Range<Float> getY() {
    return documentWall.getY();
  }

  /**
   * Get {@link DocumentBlockRectangle}.
   * 
   * @return {@link Collection} {@link DocumentBlockRectangle}
   */
  public Collection<DocumentBlockRectangle> getLineblocks() {
    return lineblocks;
  }

  @Override
  public Collection<DocumentBlockRectangle> getBlocks() {
    return lineblocks;
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  @Override
  public DocumentSection toDocumentSection() {
    DocumentSection section = new DocumentSection();
    section.setContent(buildSectionContent());
    return section;
  }

  /**
   * Build {@link DocumentSectionContent}.
   * 
   * @return {@link List} {@link DocumentSectionContent}
   */
  private List<DocumentSectionContent> buildSectionContent() {
    List<DocumentSectionContent> list = new ArrayList<>();

    // A wall is laid out as a table only when vertical lines are found, and that path yields
    // exactly one content item; otherwise rows become plain content with empty cells dropped.
    Optional<List<DocumentBlockRectangle>> tableVLines =
        new TableCellVerticalLinesBuilder().apply(documentWall);
    if (tableVLines.isPresent()) {
      list.add(buildTableContent(tableVLines.get()));
    } else {
      list.addAll(buildDefaultSectionContent());
    }

    return list;
  }

  /**
   * Build {@link DocumentTableContent}.
   * 
   * @param tableVLines {@link List} {@link DocumentBlockRectangle}
   * @return {@link DocumentTableContent}
   */
  private DocumentSectionContent buildTableContent(
      final List<DocumentBlockRectangle> tableVLines) {

    List<List<String>> textdata = new ArrayList<>();
    List<List<DocumentSectionContent>> data = new ArrayList<>();

    // Rows whose cells are all empty are skipped in both textdata and data, so the two lists stay
    // the same length only while every kept row is text-only.
    for (DocumentRowLayout row : documentWall.getRowlayouts()) {
      List<DocumentBlockRectangle> blocksForRow = getBlocksForRow(row);

      List<DocumentSectionContent> list = new ArrayList<>();

      List<DocumentBlockRectangle> blocks = getTableRowBlocks(row, tableVLines);
      List<List<DocumentBlockRectangle>> contentlist = buildBlocks(blocksForRow, blocks);
      // Rows are null here because table cells carry no internal blocks, so nothing gets grouped.
      List<DocumentSectionContent> contents = buildSections(null, contentlist);

      if (!isContentsEmpty(contents)) {
        list.addAll(contents);
      }

      if (isTextOnly(row, contents) && !isContentsEmpty(contents)) {

        List<String> txt = contents.stream().map(b -> {
          if (b instanceof DocumentContentText) {
            return ((DocumentContentText) b).getText();
          }
          // Empty cells stay as null entries so that later columns keep their positions.
          return null;
        }).collect(Collectors.toList());

        textdata.add(txt);
      }

      if (!list.isEmpty()) {
        data.add(list);
      }
    }

    // Equal sizes mean every non-empty row was text-only; a single mixed row switches the whole
    // table to DocumentTableContent.
    return textdata.size() == data.size()
        ? new DocumentTextTableContent(textdata) : new DocumentTableContent(data);
  }

  /**
   * Get {@link DocumentBlockRectangle}s for {@link DocumentRowLayout}.
   * 
   * @param row {@link DocumentRowLayout}
   * @return {@link List} {@link DocumentBlockRectangle}
   */
  private List<DocumentBlockRectangle> getBlocksForRow(final DocumentRowLayout row) {
    // Uses the same contains check, with 2 as the third argument, that mapBlocks applies to each
    // cell.
    return lineblocks.stream().filter(l -> DocumentBlockContainsPredicate.contains(row, l, 2))
        .collect(Collectors.toList());
  }

  /**
   * Is {@link DocumentRowBlock} contain only DocumentContentText.
   * 
   * @param row {@link DocumentRowLayout}
   * @param contents {@link List} {@link DocumentSectionContent}
   * @return boolean
   */
  private boolean isTextOnly(final DocumentRowLayout row,
      final List<DocumentSectionContent> contents) {
    // Text-only also needs one content per row block, so a row split into a different number of
    // cells than its own blocks never counts as text.
    return (row.getBlocks().size() == contents.size()
        && !contents.stream()
            .filter(
                b -> !(b instanceof DocumentContentText) && !(b instanceof DocumentContentEmpty))
            .findFirst().isPresent());
  }

  /**
   * Build {@link DocumentSectionContent} using DEFAULT build method.
   * 
   * @return {@link List} {@link DocumentSectionContent}
   */
  private List<DocumentSectionContent> buildDefaultSectionContent() {

    List<DocumentSectionContent> list = new ArrayList<>();

    for (DocumentRowLayout row : documentWall.getRowlayouts()) {

      List<DocumentBlockRectangle> blocksForRow = getBlocksForRow(row);
      List<DocumentRowBlock> dblocks = getRowBlocks(row);
      // dblocks is passed to buildBlocks in the same sorted order, so dblocks.get(i) pairs with
      // contentlist.get(i) in buildSections.
      List<List<DocumentBlockRectangle>> contentlist =
          buildBlocks(blocksForRow, new ArrayList<>(dblocks));
      List<DocumentSectionContent> blocks = buildSections(dblocks, contentlist);

      blocks.removeIf(b -> (b instanceof DocumentContentEmpty));
      if (!blocks.isEmpty()) {
        list.addAll(blocks);
      }
    }

    return list;
  }

  /**
   * Is there only {@link DocumentContentEmpty} in {@link List} of {@link DocumentSectionContent}.
   * 
   * @param blocks {@link List} {@link DocumentSectionContent}
   * @return boolean
   */
  private boolean isContentsEmpty(final List<DocumentSectionContent> blocks) {
    // Also true for an empty list, since both counts are 0.
    return blocks.size() == blocks.stream()
        .filter(s -> s instanceof DocumentContentEmpty).count();
  }

  /**
   * Build {@link DocumentBlockRectangle}'s.
   * 
   * @param blocksForRow {@link List} {@link DocumentBlockRectangle}
   * @param blocks {@link List} {@link DocumentBlockRectangle}
   * @return {@link List} {@link DocumentBlockRectangle}
   */
  private List<List<DocumentBlockRectangle>> buildBlocks(
      final List<DocumentBlockRectangle> blocksForRow,
      final List<DocumentBlockRectangle> blocks) {

    List<List<DocumentBlockRectangle>> contentlist = new ArrayList<>();
    List<DocumentBlockRectangle> remainder = new ArrayList<>(blocksForRow);

    // mapBlocks must run first because it removes every contained rectangle from remainder, so the
    // overlap pass below only sees rectangles that no cell fully contains.
    Map<DocumentBlockRectangle, List<DocumentBlockRectangle>> m =
        mapBlocks(blocksForRow, blocks, remainder);

    for (DocumentBlockRectangle block : blocks) {
      List<DocumentBlockRectangle> contents = m.get(block);

      for (DocumentBlockRectangle r : new ArrayList<>(remainder)) {
        if (DocumentBlockContainsPredicate.overlaps(block, r)) {
          contents.add(r);

          // An overlapping field is claimed by the first overlapping cell only; other leftover
          // rectangles are added to every cell they overlap.
          if (r instanceof DocumentField) {
            remainder.remove(r);
          }
        }
      }

      Collections.sort(contents, new DocumentBlockRectangleComparator());
      contentlist.add(contents);
    }

    return contentlist;
  }

  /**
   * Build DocumentSectionContent for {@link DocumentRowBlock}.
   *
   * @param rows {@link List} {@link DocumentRowBlock}
   * @param contentlist {@link List} {@link List} {@link DocumentBlockRectangle}
   * @return {@link List} {@link DocumentSectionContent}
   */
  private List<DocumentSectionContent> buildSections(final List<DocumentRowBlock> rows,
      final List<List<DocumentBlockRectangle>> contentlist) {
    List<DocumentSectionContent> list = new ArrayList<>();
    for (int i = 0; i < contentlist.size(); i++) {
      // With rows given, rows and contentlist must be index-aligned; without them, each content
      // list is converted on its own.
      DocumentRowBlock row = rows != null ? rows.get(i) : null;
      List<DocumentBlockRectangle> contents = contentlist.get(i);

      DocumentSectionContent sc = convertToSection(row, contents);
      if (sc != null) {
        list.add(sc);
      }
    }

    return list;
  }

  /**
   * Map blocks to {@link DocumentRowBlock}.
   * 
   * @param blocksForRow {@link List} {@link DocumentBlockRectangle}
   * @param blocks {@link List} {@link DocumentBlockRectangle}
   * @param remainder {@link List} {@link DocumentBlockRectangle}
   * @return {@link Map}
   */
  private Map<DocumentBlockRectangle, List<DocumentBlockRectangle>> mapBlocks(
      final List<DocumentBlockRectangle> blocksForRow,
      final List<DocumentBlockRectangle> blocks, final List<DocumentBlockRectangle> remainder) {

    List<DocumentBlockRectangle> blocklist = new ArrayList<>(blocksForRow);

    Map<DocumentBlockRectangle, List<DocumentBlockRectangle>> m = new HashMap<>();

    for (DocumentBlockRectangle block : blocks) {
      // Each rectangle goes to the first cell, in blocks order, that contains it; removing it from
      // blocklist stops later cells from taking it again.
      List<DocumentBlockRectangle> contents = blocklist.stream()
          .filter(l -> DocumentBlockContainsPredicate.contains(block, l, 2))
          .sorted(new DocumentBlockRectangleComparator())
          .collect(Collectors.toList());

      blocklist.removeAll(contents);
      remainder.removeAll(contents);

      m.put(block, contents);
    }
    return m;
  }

  /**
   * Get {@link DocumentBlockRectangle}'s for {@link DocumentRowLayout}.
   * 
   * @param row {@link DocumentRowLayout}
   * @param tableVerticalLines {@link List} {@link DocumentBlockRectangle}
   * @return {@link List} {@link DocumentBlockRectangle}
   */
  private List<DocumentBlockRectangle> getTableRowBlocks(final DocumentRowLayout row,
      final List<DocumentBlockRectangle> tableVerticalLines) {

    // Copied so the vertical lines, which are shared by every row, are not changed.
    List<DocumentBlockRectangle> lines = new ArrayList<>(tableVerticalLines);

    List<DocumentBlockRectangle> l = new DocumentBlockSplitVerticalLines().apply(row.getBlock());
    // Split lines at an x already held by a table line are dropped, so no cell lies between two
    // equal x positions.
    l.removeIf(li -> lines.stream()
        .filter(ll -> DocumentBlock.isEquals(li.getLowerLeftX(), ll.getLowerLeftX()))
        .findFirst().isPresent());
    lines.addAll(l);

    Collections.sort(lines, new DocumentBlockXComparator());

    // Consecutive sorted x positions bound one cell spanning the row's height; lines at x=10, 50
    // and 90 give cells 10-50 and 50-90, and a single line gives no cells.
    DocumentBlockRectangle b = lines.get(0);
    List<DocumentBlockRectangle> blocks = new ArrayList<>();
    for (int i = 1; i < lines.size(); i++) {
      DocumentBlockRectangle db = lines.get(i);
      blocks.add(
          new DocumentBlock(b.getLowerLeftX(), row.getLowerLeftY(), db.getLowerLeftX(),
              row.getUpperRightY()));
      b = db;
    }

    return blocks;
  }

  /**
   * Extract {@link DocumentRowBlock} from {@link DocumentRowLayout}.
   * 
   * @param row {@link DocumentRowLayout}
   * @return {@link List} {@link DocumentRowBlock}
   */
  private List<DocumentRowBlock> getRowBlocks(final DocumentRowLayout row) {
    List<DocumentRowBlock> blocks = new ArrayList<>(row.getBlocks());
    Collections.sort(blocks, new DocumentBlockRectangleComparator());
    return blocks;
  }

  /**
   * Convert passed in {@link DocumentBlockRectangle} to {@link DocumentSectionContent}.
   * 
   * @param row {@link DocumentRowBlock}
   * @param contents {@link List} {@link DocumentBlockRectangle}
   * @return {@link DocumentSectionContent}
   */
  private DocumentSectionContent convertToSection(final DocumentRowBlock row,
      final List<DocumentBlockRectangle> contents) {

    final Map<DocumentBlockRectangle, DocumentSectionContent> map = new HashMap<>();

    for (DocumentBlockRectangle content : contents) {
      DocumentSectionContent sc = this.blockToContent.apply(content);
      if (sc != null) {
        map.put(content, sc);
      }
    }

    List<DocumentSectionContent> scontents =
        contents.stream().map(c -> map.get(c)).filter(s -> s != null).collect(Collectors.toList());

    Map<DocumentBlockRectangle, List<DocumentBlockRectangle>> imap =
        createInternalMap(row, contents);

    for (Map.Entry<DocumentBlockRectangle, List<DocumentBlockRectangle>> e : imap.entrySet()) {

      // Members without content, or already taken by an earlier group, are left out.
      List<DocumentSectionContent> sc = e.getValue().stream().map(r -> map.get(r))
          .filter(scontents::contains).collect(Collectors.toList());

      // A group takes the slot of its first member before the members are removed, so position
      // order is kept; [a, b, c] with group {b, c} becomes [a, {b, c}].
      if (sc.size() > 1) {
        int index = scontents.indexOf(sc.get(0));

        scontents.add(index, new DocumentContentGroup(sc));
        scontents.removeAll(sc);
      }
    }

    // Never returns null: no contents gives DocumentContentEmpty, one is returned unwrapped, and
    // more are wrapped in a group.
    DocumentSectionContent content = new DocumentContentEmpty();
    if (scontents.size() == 1) {
      content = scontents.get(0);
    } else if (!scontents.isEmpty()) {
      content = new DocumentContentGroup(scontents);
    }

    return content;
  }

  /**
   * Create Internal map of {@link DocumentRowBlock} to contents.
   * 
   * @param row {@link DocumentRowBlock}
   * @param contents {@link List} {@link DocumentBlockRectangle}
   * @return {@link Map}
   */
  private Map<DocumentBlockRectangle, List<DocumentBlockRectangle>> createInternalMap(
      final DocumentRowBlock row, final List<DocumentBlockRectangle> contents) {
    final Map<DocumentBlockRectangle, List<DocumentBlockRectangle>> map = new HashMap<>();
    // The row is null for table cells, which gives an empty map.
    if (row != null) {
      for (DocumentBlockRectangle ib : row.getInternalBlocks()) {
        List<DocumentBlockRectangle> rects = contents.stream()
            .filter(c -> DocumentBlockContainsPredicate.contains(ib, c))
            .sorted(new DocumentBlockRectangleComparator())
            .collect(Collectors.toList());

        // An internal block holding a single rectangle is not grouped, so that rectangle stays on
        // its own.
        if (rects.size() > 1) {
          map.put(ib, rects);
        }
      }
    }

    return map;
  }
}
