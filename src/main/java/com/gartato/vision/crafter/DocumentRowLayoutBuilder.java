/*
 * Reconstructs table-like rows from the ruling lines of one page. apply splits each raw rectangle
 * into its edges, then deduplicates and merges those edges into horizontal and vertical lines.
 * buildDocumentRows cuts the area into sections that start from the left-most vertical lines and
 * pairs consecutive horizontal lines in each section into row rectangles. It then gives each row
 * the lines inside it and turns the row's cells into DocumentRowBlocks, which call
 * buildDocumentRows again on the cell's lines. The page height, read from the PageScratchPad at
 * construction, sets the 70% threshold used to spot sections that are too tall.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.comparator.DocumentBlockRectangleComparator;
import com.gartato.vision.comparator.DocumentBlockUpperYXComparator;
import com.gartato.vision.crafter.comparator.DocumentBlockListComparator;
import com.gartato.vision.crafter.predicate.DocumentBlockSingleFieldPredicate;
import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.predicate.DocumentBlockHorizontalLinePredicate;
import com.gartato.vision.predicate.DocumentBlockRectangleBottomPredicate;
import com.gartato.vision.predicate.DocumentBlockRectangleHeightGTPredicate;
import com.gartato.vision.predicate.DocumentBlockRectangleHorizontalIntersectionPredicate;
import com.gartato.vision.predicate.DocumentBlockRectangleTopPredicate;
import com.gartato.vision.predicate.DocumentBlockRectangleXEqualsPredicate;
import com.gartato.vision.predicate.DocumentBlockVerticalLinePredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.Range;

public class DocumentRowLayoutBuilder
    implements Function<List<DocumentBlockRectangle>, List<DocumentRowLayout>> {

  /**
   * Fixed at construction; createRowSections treats any section taller than 70% of this value as
   * suspect.
   */
  private float documentPageHeight;
  /**
   * Passed on to DocumentBlockSingleFieldPredicate and to each DocumentRowBlockBuilder, which
   * builds nested layouts for the same page.
   */
  private PageScratchPad scratchpad;

  public DocumentRowLayoutBuilder(final PageScratchPad pad) {
    scratchpad = pad;
    documentPageHeight = pad.getDocument().getPageHeight(pad.getDocumentPageNumber());
  }

  @Override
  public List<DocumentRowLayout> apply(final List<DocumentBlockRectangle> rawblocks) {
    // Every raw rectangle gives its top and bottom edges as horizontal candidates and its left and
    // right edges as vertical candidates.
    List<DocumentBlockRectangle> hl = getHorizontalLines(rawblocks);
    List<DocumentBlockRectangle> vl = getVerticalLines(rawblocks);

    List<DocumentRowLayout> list = buildDocumentRows(hl, vl);

    // Only this entry point sorts the result; the nested calls made through
    // DocumentRowBlockBuilder keep the order in which createRows produced the rows.
    Collections.sort(list, new DocumentBlockRectangleComparator());
    return list;
  }

  public List<DocumentRowLayout> buildDocumentRows(final List<DocumentBlockRectangle> hl,
      final List<DocumentBlockRectangle> vl) {
    List<DocumentBlockRectangle> rows = createRows(hl, vl);
    Map<DocumentBlockRectangle, List<DocumentBlockRectangle>> rowMap = createMap(rows, hl, vl);

    List<DocumentRowLayout> list = new ArrayList<>();

    for (DocumentBlockRectangle row : rows) {
      // The map is keyed by the same row instances that are iterated here, so each lookup finds
      // the list that createMap stored.
      List<DocumentBlockRectangle> lines = rowMap.get(row);
      Collection<DocumentBlockRectangle> blocks = new DocumentRowToBlockTransformer(row)
          .apply(lines);

      DocumentRowLayout docrow = new DocumentRowLayout();
      // The lines are split with the same predicates that the setters check, so neither setter
      // throws.
      docrow
          .setHorizontalLines(lines.stream().filter(new DocumentBlockHorizontalLinePredicate())
              .collect(Collectors.toList()));
      docrow
          .setVerticalLines(lines.stream().filter(new DocumentBlockVerticalLinePredicate())
              .collect(Collectors.toList()));

      docrow.setBlock(row);
      // The lines must be set before this step, because each DocumentRowBlockBuilder reads
      // docrow's line lists while the stream is being collected.
      docrow
          .setBlocks(blocks.stream().map(new DocumentRowBlockBuilder(this.scratchpad, docrow))
              .collect(Collectors.toList()));
      list.add(docrow);
    }

    return list;
  }

  private Map<DocumentBlockRectangle, List<DocumentBlockRectangle>> createMap(
      final List<DocumentBlockRectangle> rows, final List<DocumentBlockRectangle> hl,
      final List<DocumentBlockRectangle> vl) {

    // This shrinks the row's y range by 2 on each side; for example, a row from y 100 to 150 gives
    // 102 to 148. That leaves out the row's own border lines at 100 and 150. Range.between accepts
    // its bounds in either order, so a row under 4 units high gets swapped bounds rather than an
    // error.
    final int delta = 2;
    Map<DocumentBlockRectangle, List<DocumentBlockRectangle>> map = new HashMap<>();
    for (DocumentBlockRectangle b : rows) {
      Range<Float> xr = b.toRangeX();
      Range<Float> yr = Range.between(b.getLowerLeftY() + delta, b.getUpperRightY() - delta);

      List<DocumentBlockRectangle> h = hl.stream()
          .filter(l -> yr.isOverlappedBy(l.toRangeY()) && xr.contains(l.getLowerLeftX()))
          .collect(Collectors.toList());

      // Vertical lines that isEquals places on the row's left or right edge are skipped. The rest
      // must overlap the shrunk y range and start within the row's x range.
      List<DocumentBlockRectangle> v = vl.stream().filter(l -> {
        return !DocumentBlock.isEquals(b.getLowerLeftX(), l.getLowerLeftX())
            && !DocumentBlock.isEquals(b.getUpperRightX(), l.getUpperRightX())
            && yr.isOverlappedBy(l.toRangeY()) && xr.contains(l.getLowerLeftX());
      }).collect(Collectors.toList());


      // Each list holds the horizontal lines first, followed by the vertical ones.
      map.put(b, Stream.concat(h.stream(), v.stream()).collect(Collectors.toList()));
    }
    return map;
  }

  private List<DocumentBlockRectangle> createRows(final List<DocumentBlockRectangle> hl,
      final List<DocumentBlockRectangle> vl) {

    List<DocumentBlockRectangle> sections = createRowSections(hl, vl);

    List<DocumentBlockRectangle> rows = new ArrayList<>();

    for (DocumentBlockRectangle s : sections) {

      // These lines are sorted with DocumentBlockRectangleComparator, and a section crossed by
      // fewer than two of them yields no row.
      List<DocumentBlockRectangle> l = findHorizontalLinesForBlock(s, hl);

      DocumentBlockRectangle top = null;
      // Each consecutive pair of lines bounds one row, so n lines give n - 1 rows.
      for (DocumentBlockRectangle bottom : l) {
        if (top != null) {

          DocumentBlock b = new DocumentBlock();

          // For example, when isEquals treats starting x values of 10 and 30 as different, the row
          // starts at 30, the later start; when they count as equal, it takes the smaller value.
          if (DocumentBlock.isEquals(top.getLowerLeftX(), bottom.getLowerLeftX())) {
            b.setLowerLeftX(Math.min(top.getLowerLeftX(), bottom.getLowerLeftX()));
          } else {
            b.setLowerLeftX(Math.max(top.getLowerLeftX(), bottom.getLowerLeftX()));
          }

          b.setUpperRightX(Math.max(top.getUpperRightX(), bottom.getUpperRightX()));

          // The y extent spans both lines, so lines at y 450 and 500 give a row from 450 to 500.
          b.setLowerLeftY(Math.min(top.getLowerLeftY(), bottom.getLowerLeftY()));
          b.setUpperRightY(Math.max(top.getUpperRightY(), bottom.getUpperRightY()));

          rows.add(b);
        }

        top = bottom;
      }
    }

    return rows;
  }

  private List<DocumentBlockRectangle> findHorizontalLinesForBlock(
      final DocumentBlockRectangle s, final List<DocumentBlockRectangle> hl) {
    return hl.stream().filter(new DocumentBlockRectangleHorizontalIntersectionPredicate(s))
        .sorted(new DocumentBlockRectangleComparator()).collect(Collectors.toList());
  }

  private List<DocumentBlockRectangle> createRowSections(final List<DocumentBlockRectangle> hl,
      final List<DocumentBlockRectangle> vl) {

    // SimpleDocumentBlockMaker grows sections from each left-most vertical line, using the full
    // sets of lines.
    List<DocumentBlockRectangle> leftvl = findLeftMostVerticalLines(vl);
    SimpleDocumentBlockMaker bm = new SimpleDocumentBlockMaker(hl, vl);
    List<DocumentBlockRectangle> sections =
        leftvl.stream().flatMap(v -> bm.apply(v).stream()).collect(Collectors.toList());

    // For example, a page height of 792 gives a threshold of 554.4.
    float minHeight = documentPageHeight * 0.7f;

    Predicate<DocumentBlockRectangle> hp = new DocumentBlockRectangleHeightGTPredicate(minHeight);
    // A tall section that no horizontal line crosses, other than at its top or bottom, is treated
    // as wrongly merged.
    List<DocumentBlockRectangle> list = findLargeBlockWithoutHorizontal(sections, hp, hl);

    if (!list.isEmpty()) {
      // The work is done on a copy, so the caller's vertical list is left unchanged.
      List<DocumentBlockRectangle> vls = new ArrayList<>(vl);

      for (DocumentBlockRectangle l : list) {
        // Every vertical line at the left or right x of a tall section is dropped, and the
        // sections are rebuilt from the reduced set of lines.
        vls.removeIf(new DocumentBlockRectangleXEqualsPredicate(l.getLowerLeftX()));
        vls.removeIf(new DocumentBlockRectangleXEqualsPredicate(l.getUpperRightX()));
      }

      List<DocumentBlockRectangle> newsections = createRowSections(hl, vls);

      // The rebuilt sections are kept only if at least one is still taller than the threshold;
      // otherwise the tall sections are simply discarded.
      if (newsections.stream().filter(hp).findFirst().isPresent()) {
        sections = newsections;

      } else {
        sections.removeAll(list);
      }
    }

    // Sections matched for this page are removed, and each remaining section is replaced by the
    // collection the expander returns for it.
    sections.removeIf(new DocumentBlockSingleFieldPredicate(scratchpad));

    DocumentBlockRectangleExpander exp = new DocumentBlockRectangleExpander(hl, vl);
    sections =
        sections.stream().flatMap(s -> exp.apply(s).stream()).collect(Collectors.toList());

    return sections;
  }

  private List<DocumentBlockRectangle> findLargeBlockWithoutHorizontal(
      final List<DocumentBlockRectangle> sections,
      final Predicate<DocumentBlockRectangle> hp,
      final List<DocumentBlockRectangle> horizontalLines) {

    return sections.stream().filter(s -> {

      Predicate<DocumentBlockRectangle> tp = new DocumentBlockRectangleTopPredicate(s);
      Predicate<DocumentBlockRectangle> bp = new DocumentBlockRectangleBottomPredicate(s);
      Predicate<DocumentBlockRectangle> ip =
          new DocumentBlockRectangleHorizontalIntersectionPredicate(s);

      // A section qualifies only if it passes hp and no horizontal line matches the intersection
      // predicate while failing both the top and bottom predicates.
      return hp.test(s) && !horizontalLines.stream().filter(
          ip.and(tp.negate()).and(bp.negate())).findFirst().isPresent();
    }).collect(Collectors.toList());
  }

  private List<DocumentBlockRectangle> findLeftMostVerticalLines(
      final List<DocumentBlockRectangle> vls) {
    // A line is kept unless another line lies strictly further left and covers its y midpoint; for
    // example, a line from y 100 to 300 has its midpoint at 200. Lines at the same x never exclude
    // each other, and the check compares every pair of lines.
    return vls.stream().filter(v -> {
      Float middle = (v.getUpperRightY() + v.getLowerLeftY()) / 2;
      return !vls.stream().filter(v1 -> {
        return v1.getLowerLeftX() < v.getLowerLeftX() && v1.toRangeY().contains(middle);
      }).findFirst().isPresent();
    }).collect(Collectors.toList());
  }

  private List<DocumentBlockRectangle> getVerticalLines(
      final List<DocumentBlockRectangle> rawblocks) {

    // Duplicate removal with delta 1 merges edges whose truncated coordinates all differ by at
    // most 2.
    DocumentBlockRemoveDuplicate rd = new DocumentBlockRemoveDuplicate(1);
    // Only edges longer than 1 unit in width or height are kept. The sort decides which
    // near-duplicate survives and which lines are adjacent in the merge loop.
    List<DocumentBlockRectangle> vl = rawblocks.stream().map(new DocumentRawBlockToDocumentBlock())
        .map(new DocumentBlockSplitVerticalLines()).flatMap(s -> s.stream())
        .filter(s -> s.getWidth() > 1 || s.getHeight() > 1)
        .sorted(new DocumentBlockListComparator()).collect(Collectors.toList());

    vl = rd.apply(vl);

    DocumentBlockRectangle last = null;

    vl.removeIf(b -> b.getWidth() < 1 && b.getHeight() < 1);

    // The loop runs over a copy because vl changes inside it. Each line is compared only with the
    // previous survivor, so lines at one x merge only when the sort places them next to each
    // other.
    for (DocumentBlockRectangle v : new ArrayList<>(vl)) {

      Range<Float> y = v.toRangeY();

      // Range.isOverlappedBy is inclusive, so lines at the same x from y 0 to 50 and from 50 to 90
      // join into one line from 0 to 90 that keeps last's x.
      if (last != null && y.isOverlappedBy(last.toRangeY())
          && DocumentBlock.isEquals(v.getUpperRightX(), last.getUpperRightX())) {
        vl.remove(v);
        vl.remove(last);
        // The merged line becomes last, so a run of overlapping pieces collapses into a single
        // line.
        last = new DocumentBlock(last.getLowerLeftX(),
            Math.min(v.getLowerLeftY(), last.getLowerLeftY()), last.getUpperRightX(),
            Math.max(v.getUpperRightY(), last.getUpperRightY()));
        vl.add(last);
      } else {
        last = v;
      }
    }

    // Merged lines were appended at the end of the list, so it is sorted again.
    Collections.sort(vl, new DocumentBlockRectangleComparator());

    return vl;
  }

  private List<DocumentBlockRectangle> getHorizontalLines(
      final List<DocumentBlockRectangle> rawblocks) {

    DocumentBlockRemoveDuplicate rd = new DocumentBlockRemoveDuplicate(1);
    List<DocumentBlockRectangle> hl = rawblocks.stream().map(new DocumentRawBlockToDocumentBlock())
        .map(new DocumentBlockSplitHorizontalLines()).flatMap(s -> s.stream())
        .filter(s -> s.getWidth() > 1 || s.getHeight() > 1)
        .sorted(new DocumentBlockUpperYXComparator()).collect(Collectors.toList());

    hl = rd.apply(hl);

    DocumentBlockRectangle last = null;

    for (DocumentBlockRectangle h : new ArrayList<>(hl)) {
      // Only the current line's range uses toRangeX(2), so how far apart two pieces may be and
      // still merge depends on that delta.
      Range<Float> x = h.toRangeX(2);

      // Pieces with the same upper y whose x ranges overlap become one line that runs from the
      // smaller left x to the larger right x and keeps last's y.
      if (last != null && x.isOverlappedBy(last.toRangeX())
          && DocumentBlock.isEquals(h.getUpperRightY(), last.getUpperRightY())) {
        hl.remove(last);
        hl.remove(h);
        last = new DocumentBlock(
            Math.min(h.getLowerLeftX(), last.getLowerLeftX()), last.getLowerLeftY(),
            Math.max(h.getUpperRightX(), last.getUpperRightX()), last.getUpperRightY());
        hl.add(last);
      } else {
        last = h;
      }
    }

    Collections.sort(hl, new DocumentBlockRectangleComparator());

    return hl;
  }

}
