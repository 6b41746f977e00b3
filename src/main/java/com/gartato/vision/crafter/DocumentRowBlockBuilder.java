/*
 * Turns a cell rectangle of a row into a DocumentRowBlock whose internal blocks come from those of
 * the row's lines that lie inside the cell. The lines go to a DocumentRowLayoutBuilder for the
 * same page, and DocumentRowLayoutToDocumentWall reduces the resulting rows to walls.
 * buildDocumentRows creates a new DocumentRowBlockBuilder for every block, so the building
 * recurses into the lines of each cell.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Range;

/**
 * The DocumentRowBlockBuilder takes a {@link DocumentBlockRectangle} and builds a
 * {@link DocumentRowBlock}.
 * 
 *
 */
public class DocumentRowBlockBuilder implements Function<DocumentBlockRectangle, DocumentRowBlock> {

  /**
   * The parent row; only its line lists are searched, so a block never sees lines from other rows.
   */
  private DocumentRowLayout row;
  private DocumentRowLayoutBuilder rowLayoutBuilder;

  public DocumentRowBlockBuilder(final PageScratchPad pad, final DocumentRowLayout layout) {
    row = layout;
    rowLayoutBuilder = new DocumentRowLayoutBuilder(pad);
  }

  @Override
  public DocumentRowBlock apply(final DocumentBlockRectangle t) {
    DocumentRowBlock b = new DocumentRowBlock(t);
    b.setInternalBlocks(calculateInternalBlocks(t));
    return b;
  }

  private Collection<DocumentBlockRectangle> calculateInternalBlocks(
      final DocumentBlockRectangle r) {

    final int delta = -2;
    // The ranges are built with a delta of -2, and a line counts as inside only if both its x and
    // y ranges lie wholly within them.
    Range<Float> x = r.toRangeX(delta);
    Range<Float> y = r.toRangeY(delta);

    List<DocumentBlockRectangle> hl = row.getHorizontalLines().stream()
        .filter(l -> x.containsRange(l.toRangeX()) && y.containsRange(l.toRangeY()))
        .collect(Collectors.toList());

    List<DocumentBlockRectangle> vl = row.getVerticalLines().stream()
        .filter(l -> x.containsRange(l.toRangeX()) && y.containsRange(l.toRangeY()))
        .collect(Collectors.toList());

    // The nested row layouts are built without the sorting that DocumentRowLayoutBuilder.apply
    // does.
    List<DocumentRowLayout> rowlayouts = rowLayoutBuilder.buildDocumentRows(hl, vl);
    List<DocumentWall> walls = new DocumentRowLayoutToDocumentWall().apply(rowlayouts);

    return new ArrayList<>(walls);
  }


}
