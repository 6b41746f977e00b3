package com.gartato.vision.crafter;

import com.gartato.vision.comparator.DocumentBlockRectangleComparator;
import com.gartato.vision.comparator.DocumentBlockUpperYXComparator;
import com.gartato.vision.comparator.RangeFloatComparator;
import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.document.DocumentField;
import com.gartato.vision.document.DocumentText;
import com.gartato.vision.util.RangeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.Range;

/**
 * Helper class to create array of {@link Range}'s.
 */
public final class RangeBuilder {

  /** constructor. */
  private RangeBuilder() {

  }

  /**
   * Build Range X.
   * 
   * @param cells {@link Collection} {@link DocumentBlockRectangle}
   * @return {@link List} {@link Range} {@link Float}
   */
  public static List<Range<Float>> buildXRange(final Collection<DocumentBlockRectangle> cells) {
    List<Range<Float>> ranges = buildRange(cells, true);
    // X ranges are sorted ascending by RangeFloatComparator.
    Collections.sort(ranges, new RangeFloatComparator());
    return ranges;
  }

  /**
   * Build Range Y.
   * 
   * @param cells {@link Collection} {@link DocumentBlockRectangle}
   * @return {@link List} {@link Range} {@link Float}
   */
  public static List<Range<Float>> buildYRange(final Collection<DocumentBlockRectangle> cells) {
    List<Range<Float>> ranges = buildRange(cells, false);
    // Y ranges are sorted in the reverse of the X order.
    Collections.sort(ranges, new RangeFloatComparator().reversed());
    return ranges;
  }

  /**
   * Build Range.
   * 
   * @param cells {@link Collection} {@link DocumentBlockRectangle}
   * @param xrange boolean
   * @return {@link List} {@link Range} {@link Float}
   */
  private static List<Range<Float>> buildRange(final Collection<DocumentBlockRectangle> cells,
      final boolean xrange) {

    List<Range<Float>> ranges = new ArrayList<>();
    List<DocumentBlockRectangle> list = new ArrayList<>(cells);
    if (xrange) {
      // Only X ranges merge a one-character text into the field after it, which requires the
      // blocks to be in comparator order first.
      Collections.sort(list, new DocumentBlockRectangleComparator());
      list = mergeBlocks(list);
    } else {
      Collections.sort(list, new DocumentBlockUpperYXComparator());
    }

    for (DocumentBlockRectangle cell : list) {
      Range<Float> x = xrange ? cell.toRangeX() : cell.toRangeY();
      // A cell joins the range found by RangeUtil.findRange, and the merged range moves to the
      // end; otherwise it starts a new range. The caller's sort restores the order.
      Optional<Range<Float>> r = RangeUtil.findRange(x, ranges);
      if (!r.isPresent()) {
        ranges.add(x);
      } else {
        ranges.remove(r.get());
        ranges.add(RangeUtil.merge(r.get(), x));
      }
    }

    return ranges;
  }

  /**
   * Merge({@link DocumentField}, last ({@link DocumentText} only containing symbols)).
   * 
   * @param blocks {@link List} {@link DocumentBlockRectangle}
   * @return {@link List} {@link DocumentBlockRectangle}
   */
  private static List<DocumentBlockRectangle> mergeBlocks(
      final List<DocumentBlockRectangle> blocks) {

    DocumentBlockRectangle last = null;
    List<DocumentBlockRectangle> list = new ArrayList<>();

    for (DocumentBlockRectangle r : blocks) {

      // A one-character text directly before a field becomes one bounding block with it; text at x
      // 10-14 and a field at x 15-80 give a block at x 10-80 spanning both heights.
      if (r instanceof DocumentField && last != null && isSymbolsOnly(last)) {
        list.remove(last);
        list.add(new DocumentBlock(Math.min(last.getLowerLeftX(), r.getLowerLeftX()),
            Math.min(last.getLowerLeftY(), r.getLowerLeftY()),
            Math.max(last.getUpperRightX(), r.getUpperRightX()),
            Math.max(last.getUpperRightY(), r.getUpperRightY())));
      } else {
        list.add(r);
      }

      // last is always the original rectangle, even when a merge happened.
      last = r;
    }

    return list;
  }

  /**
   * Is {@link DocumentBlockRectangle} only symbols.
   * 
   * @param r {@link DocumentBlockRectangle}
   * @return boolean
   */
  private static boolean isSymbolsOnly(final DocumentBlockRectangle r) {
    boolean symbolsOnly = false;

    if (r instanceof DocumentText) {
      String text = ((DocumentText) r).getText().trim();
      // Any single character counts after trimming, letters and digits included.
      symbolsOnly = text.length() == 1;
    }

    return symbolsOnly;
  }

}
