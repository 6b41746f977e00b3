/*
 * Cleans up a page's line rectangles by dropping duplicates through PDRectangleUtil, then handling
 * the rectangles matched by the horizontal-line predicate and those matched by the vertical-line
 * predicate. Each group is pulled out, sorted and merged in one pass, then added back at the end
 * of the list. Rectangles matched by neither predicate pass through unchanged.
 */
package com.gartato.vision.pdf.parser;

import com.gartato.vision.pdf.PDRectangleUtil;
import com.gartato.vision.pdf.comparator.PDRectangleLowerYXComparator;
import com.gartato.vision.pdf.comparator.PDRectangleXYComparator;
import com.gartato.vision.pdf.predicate.PDRectangleHorizontalLinePredicate;
import com.gartato.vision.pdf.predicate.PDRectangleVerticalLinePredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/*
 * Transform {@link List} {@link PDRectangle} to those that are merged when two horizontal or vertical
 * lines intersect or overlap.
 */
public class PDRectangleIntersectionTransformer
    implements Function<List<PDRectangle>, List<PDRectangle>> {

  @Override
  public List<PDRectangle> apply(final List<PDRectangle> list) {

    // remove duplicates
    List<PDRectangle> re = new ArrayList<>(PDRectangleUtil.removeDuplicates(list, 0));

    // Horizontal merging runs first, so the vertical pass filters a list that already holds the
    // merged horizontal lines.
    mergeHorizontal(re);
    mergeVertical(re);

    return re;
  }

  private void mergeHorizontal(final List<PDRectangle> re) {

    // horizontal line intersections
    List<PDRectangle> lines =
        re.stream().filter(new PDRectangleHorizontalLinePredicate()).collect(Collectors.toList());
    re.removeAll(lines);
    // Orders by rounded lower-left Y, highest first, then lower-left X; with delta 0 there is no Y
    // tolerance.
    Collections.sort(lines, new PDRectangleLowerYXComparator());

    mergeIntersecting(lines);
    re.addAll(lines);
  }

  private void mergeIntersecting(final List<PDRectangle> lines) {
    PDRectangle last = null;
    Iterator<PDRectangle> i = lines.iterator();

    while (i.hasNext()) {
      PDRectangle rect = i.next();

      // Each rectangle is tested only against the last one kept. Example at y 100: A spans x
      // 0..50, B 40..90, C 200..250; B merges into A and is removed, then C fails and becomes the
      // new last.
      if (last != null && PDRectangleUtil.isIntersect(rect, last)) {
        PDRectangleUtil.mergeInto(last, rect);
        i.remove();
      } else {
        last = rect;
      }
    }
  }

  private void mergeIntersectingVertical(final List<PDRectangle> lines) {
    PDRectangle last = null;
    Iterator<PDRectangle> i = lines.iterator();

    while (i.hasNext()) {
      PDRectangle rect = i.next();

      // Tests the last kept piece's lower-left and upper-right corners against rect.
      if (last != null
          && (PDRectangleUtil.isIntersectionAtPoint(rect, last.getLowerLeftX(), last.getLowerLeftY())
              || PDRectangleUtil.isIntersectionAtPoint(rect, last.getUpperRightX(),
                  last.getUpperRightY()))) {
        PDRectangleUtil.mergeInto(last, rect);
        i.remove();
      } else {
        last = rect;
      }
    }
  }

  private void mergeVertical(final List<PDRectangle> re) {

    // vertical line intersections
    List<PDRectangle> lines =
        re.stream().filter(new PDRectangleVerticalLinePredicate()).collect(Collectors.toList());
    re.removeAll(lines);
    Collections.sort(lines, new PDRectangleXYComparator());

    mergeIntersectingVertical(lines);
    re.addAll(lines);
  }
}
