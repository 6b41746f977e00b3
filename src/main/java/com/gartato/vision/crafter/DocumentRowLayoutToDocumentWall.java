/*
 * Groups row layouts into walls. The rows are copied and sorted, then chained: each next row has
 * the same left and right x as the previous row, and its upper y meets the previous row's lower y.
 * Each chain becomes a DocumentWall whose block covers the chain's outer x bounds, from the last
 * row's lower y up to the first row's upper y. The walls are then sorted with the same comparator
 * used for the rows.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.comparator.DocumentBlockUpperYXComparator;
import com.gartato.vision.document.DocumentBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * {@link Function} to convert {@link DocumentRowLayout} to {@link DocumentWall}
 */
public class DocumentRowLayoutToDocumentWall
  implements Function<List<DocumentRowLayout>, List<DocumentWall>> {

  /*
   * (non-Javadoc)
   *
   * @see java.util.function.Function#apply(java.lang.Object)
   */
  @Override
  public List<DocumentWall> apply(List<DocumentRowLayout> layouts) {
    List<DocumentWall> walls = new ArrayList<DocumentWall>();
    List<List<DocumentRowLayout>> groups = groupRows(layouts);

    for (List<DocumentRowLayout> wallrows : groups) {

      // Only the first group can be empty, and only when layouts is empty, so this check makes
      // empty input return an empty list.
      if (!wallrows.isEmpty()) {

        DocumentRowLayout top = wallrows.get(0);
        DocumentRowLayout bottom = wallrows.get(wallrows.size() - 1);

        DocumentWall wall = new DocumentWall();
        // Example: a chain of A (x 10..100, y 80..100) then B (x 10..100, y 60..80) gives a wall
        // block from (10,60) to (100,100).
        wall.setBlock(new DocumentBlock(
            Math.min(top.getLowerLeftX(), bottom.getLowerLeftX()),
            bottom.getLowerLeftY(),
            Math.max(top.getUpperRightX(), bottom.getUpperRightX()),
            top.getUpperRightY()));
        wall.setRowlayouts(wallrows);

        walls.add(wall);
      }
    }

    Collections.sort(walls, new DocumentBlockUpperYXComparator());
    return walls;
  }

  private List<List<DocumentRowLayout>> groupRows(
      final List<DocumentRowLayout> layouts) {

    DocumentRowLayout row = null;
    List<DocumentRowLayout> current = new ArrayList<DocumentRowLayout>();

    List<List<DocumentRowLayout>> groups = new ArrayList<List<DocumentRowLayout>>();
    groups.add(current);

    // Sorting and removal work on this copy, so the caller's list keeps its order and contents.
    List<DocumentRowLayout> rows = new ArrayList<DocumentRowLayout>(layouts);
    Collections.sort(rows, new DocumentBlockUpperYXComparator());

    while (!rows.isEmpty()) {

      if (row != null) {

        DocumentRowLayout last = row;

        // find the first row directly below the last one with the same x bounds
        Optional<DocumentRowLayout> o = rows.stream()
            .filter(l -> DocumentBlock.isEquals(l.getLowerLeftX(), last.getLowerLeftX())
                && DocumentBlock.isEquals(l.getUpperRightX(), last.getUpperRightX())
                && DocumentBlock.isEquals(last.getLowerLeftY(), l.getUpperRightY()))
            .findFirst();

        // Extending the chain from the row just added lets a run of touching rows of equal width
        // grow one row at a time.
        if (o.isPresent()) {
          current.add(o.get());
          rows.remove(o.get());
          row = o.get();
        } else {
          // No row continues the chain, so the first remaining row in sorted order starts a new
          // group.
          row = rows.get(0);
          rows.remove(row);
          current = new ArrayList<DocumentRowLayout>();
          current.add(row);
          groups.add(current);
        }
      } else {
        // Runs only on the first pass, when no row has been taken yet, and seeds the initial
        // group.
        row = rows.get(0);
        rows.remove(row);
        current.add(row);
      }
    }

    return groups;
  }
}
