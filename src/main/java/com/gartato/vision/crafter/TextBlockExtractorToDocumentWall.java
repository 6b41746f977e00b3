/*
 * Lays a grid over a region, using fixed column X ranges given at construction and row Y ranges
 * derived from the rectangles passed to apply. The result is a DocumentWall whose rows each hold
 * one cell per column, built by DocumentRowBlockBuilder with the shared scratch pad. Each row also
 * carries vertical lines at the right end of every column.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.util.RangeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Range;

public class TextBlockExtractorToDocumentWall
    implements Function<List<DocumentBlockRectangle>, DocumentWall> {

    private PageScratchPad scratchpad;
    private List<Range<Float>> xrange;

    public TextBlockExtractorToDocumentWall(PageScratchPad pad, List<Range<Float>> xlist) {
        scratchpad = pad;
        xrange = xlist;
    }

    @Override
    public DocumentWall apply(List<DocumentBlockRectangle> rects) {
        List<Range<Float>> yrange = RangeBuilder.buildYRange(rects);

        float xmin = RangeUtil.min(xrange);
        float xmax = RangeUtil.max(xrange);
        float ymin = RangeUtil.min(yrange);
        float ymax = RangeUtil.max(yrange);

        List<DocumentRowLayout> layouts = new ArrayList<>();
        DocumentWall wall = new DocumentWall();
        wall.setBlock(new DocumentBlock(xmin, ymin, xmax, ymax));
        // The wall keeps this same list, so rows appended below appear in it.
        wall.setRowlayouts(layouts);

        Collection<DocumentBlockRectangle> vlines = calculateVerticalLines(ymin, ymax);

        for (Range<Float> y : yrange) {
            DocumentBlock block =
                new DocumentBlock(xmin, y.getMinimum(), xmax, y.getMaximum());

            DocumentRowLayout l = new DocumentRowLayout(block);
            // Every row shares the same collection of full-height lines.
            l.setVerticalLines(vlines);
            layouts.add(l);

            List<DocumentBlockRectangle> blocks = xrange.stream()
                .map(x -> new DocumentBlock(x.getMinimum(), y.getMinimum(), x.getMaximum(),
                    y.getMaximum()))
                .collect(Collectors.toList());

            l.setBlocks(blocks.stream().map(new DocumentRowBlockBuilder(scratchpad, l))
                .collect(Collectors.toList()));
        }

        return wall;
    }

    /**
     * Each line has zero width at a column's maximum X and runs from ymin to ymax. For example,
     * columns [0,50] and [50,120] give lines at x=50 and x=120.
     */
    private Collection<DocumentBlockRectangle> calculateVerticalLines(float ymin, float ymax) {
        return xrange.stream()
            .map(x -> new DocumentBlock(x.getMaximum(), ymin, x.getMaximum(), ymax))
            .collect(Collectors.toList());
    }
}
