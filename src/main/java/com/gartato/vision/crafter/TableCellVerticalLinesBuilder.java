/*
 * Decides whether a wall of rows forms a table with column lines. It takes the vertical lines
 * whose X recurs in every row and cuts the wall's width into column ranges at those X positions.
 * The lines are returned only if the wall has more than one row or its single row has no
 * horizontal lines, and no row has an extra full-height vertical inside a column; otherwise the
 * result is empty.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.comparator.DocumentBlockXComparator;
import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Range;

public class TableCellVerticalLinesBuilder
    implements Function<DocumentWall, Optional<List<DocumentBlockRectangle>>> {

    @Override
    public Optional<List<DocumentBlockRectangle>> apply(DocumentWall wall) {
        List<DocumentRowLayout> rows = wall.getRowlayouts();
        List<DocumentBlockRectangle> lines = findTableCellVerticalLines(rows);
        // Ranges are computed even when lines is empty, in which case they hold just the wall's
        // full width.
        List<Range<Float>> mrange = buildXRange(wall, lines);
        Optional<List<DocumentBlockRectangle>> o = !lines.isEmpty() ? Optional.of(lines) : Optional.empty();

        // A lone row with horizontal lines is not taken as a table, even when it has shared
        // verticals.
        if (!lines.isEmpty() && rows.size() == 1) {
            DocumentRowLayout row = rows.get(0);
            Collection<DocumentBlockRectangle> hl = row.getHorizontalLines();
            if (hl != null && !hl.isEmpty()) {
                o = Optional.empty();
            }
        }

        for (DocumentRowLayout row : rows) {
            if (hasVerticalLineSpanning(row, lines, mrange)) {
                o = Optional.empty();
                break;
            }
        }

        return o;
    }

    /**
     * A row counts as spanning when some vertical line running exactly from its bottom to its top
     * lies inside a column range at an X that no table line shares. Range.contains includes the
     * ends, so lines on column boundaries are caught first and then removed by the X match.
     */
    private boolean hasVerticalLineSpanning(DocumentRowLayout row,
        List<DocumentBlockRectangle> tablelines, List<Range<Float>> ranges) {

        boolean found = false;

        for (Range<Float> r : ranges) {
            List<DocumentBlockRectangle> vls = row.getVerticalLines().stream()
                .filter(l -> DocumentBlock.isEquals(row.getUpperRightY(), l.getUpperRightY())
                    && DocumentBlock.isEquals(row.getLowerLeftY(), l.getLowerLeftY())
                    && r.contains(l.getLowerLeftX()))
                .collect(Collectors.toList());

            vls.removeIf(l -> tablelines.stream()
                .filter(t -> DocumentBlock.isEquals(t.getLowerLeftX(), l.getLowerLeftX()))
                .findFirst().isPresent());
            if (!vls.isEmpty()) {
                found = true;
                break;
            }
        }

        return found;
    }

    private List<Range<Float>> buildXRange(DocumentWall wall,
        List<DocumentBlockRectangle> lines) {
        return buildXRow(wall, lines);
    }

    /**
     * Example: a wall from 0 to 100 with lines at 30 and 60 gives [0,30], [30,60], [60,100]. No
     * lines gives [0,100], and a line at a wall edge adds a zero-width range.
     */
    private List<Range<Float>> buildXRow(DocumentWall wall, List<DocumentBlockRectangle> lines) {

        List<Float> x = new ArrayList<>();
        x.add(wall.getLowerLeftX());
        x.add(wall.getUpperRightX());
        x.addAll(lines.stream().map(l -> l.getLowerLeftX()).collect(Collectors.toList()));

        Collections.sort(x);

        Float last = null;
        List<Range<Float>> list = new ArrayList<>();

        for (Float xx : x) {
            if (last != null) {
                list.add(Range.between(last, xx));
            }
            last = xx;
        }

        return list;
    }

    /**
     * While vlines is empty, the next row's lines replace it, so leading rows without vertical
     * lines add no constraint. The loop stops at the first intersection that comes back empty.
     */
    private List<DocumentBlockRectangle> findTableCellVerticalLines(List<DocumentRowLayout> rows) {

        Collection<DocumentBlockRectangle> vlines = new ArrayList<>();

        for (DocumentRowLayout row : rows) {
            if (vlines.isEmpty()) {
                vlines = row.getVerticalLines();
            } else {
                vlines = intersection(vlines, row.getVerticalLines());
                if (vlines.isEmpty()) {
                    break;
                }
            }
        }

        // The copy is what gets sorted by DocumentBlockXComparator, so the row's own collection,
        // which vlines may still refer to, keeps its order.
        List<DocumentBlockRectangle> list = new ArrayList<>(vlines);
        Collections.sort(list, new DocumentBlockXComparator());
        return list;
    }

    /**
     * Lines are matched by lower-left X through DocumentBlock.isEquals. Kept items come from the
     * smaller input, or from list0 on a tie, so one row's objects stand for each match.
     */
    private Collection<DocumentBlockRectangle> intersection(
        Collection<DocumentBlockRectangle> list0, Collection<DocumentBlockRectangle> list1) {

        Collection<DocumentBlockRectangle> smaller = list0.size() > list1.size() ? list1 : list0;
        Collection<DocumentBlockRectangle> larger = list0.size() > list1.size() ? list0 : list1;

        List<DocumentBlockRectangle> list = new ArrayList<>();

        for (DocumentBlockRectangle s : smaller) {
            boolean found = larger.stream()
                .filter(l -> DocumentBlock.isEquals(l.getLowerLeftX(), s.getLowerLeftX()))
                .findFirst().isPresent();
            if (found) {
                list.add(s);
            }
        }

        return list;
    }
}
