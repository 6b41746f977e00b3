/*
 * Holds one text line: its X and Y ranges and the rectangles on it, which are re-sorted by
 * DocumentBlockRectangleComparator after every add or replacement.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.comparator.DocumentBlockRectangleComparator;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.document.DocumentField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.Range;

public class TextLineExtractor {

    private Range<Float> x;
    private Range<Float> y;
    private List<DocumentBlockRectangle> rectangles;

    public TextLineExtractor(Range<Float> xrange, Range<Float> yrange) {
        x = xrange;
        y = yrange;
        this.rectangles = new ArrayList<>();
    }

    public TextLineExtractor(Range<Float> xrange, Range<Float> yrange,
        Collection<DocumentBlockRectangle> nl) {
        this(xrange, yrange);
        // The copy keeps the given collection from being sorted or changed.
        this.setRectangles(new ArrayList<>(nl));
    }

    private void sort() {
        this.rectangles.sort(new DocumentBlockRectangleComparator());
    }

    public void addRectangle(DocumentBlockRectangle rect) {
        this.rectangles.add(rect);
        sort();
    }

    public void addRectangles(List<DocumentBlockRectangle> rects) {
        this.rectangles.addAll(rects);
        sort();
    }

    /**
     * Returns the live list, so callers can reorder or change it.
     */
    public List<DocumentBlockRectangle> getRectangles() {
        return rectangles;
    }

    public Range<Float> getY() {
        return y;
    }

    public boolean hasField() {
        return rectangles.stream().filter(t -> t instanceof DocumentField).findFirst().isPresent();
    }

    /**
     * True when the line holds more than one rectangle.
     */
    public boolean isMultiLine() {
        return rectangles.size() > 1;
    }

    /**
     * Keeps the caller's list and sorts it in place.
     */
    public void setRectangles(List<DocumentBlockRectangle> rects) {
        this.rectangles = rects;
        sort();
    }

    @Override
    public String toString() {
        return "y=" + y + ", rectangles=" + rectangles;
    }

    public Range<Float> getX() {
        return x;
    }

}
