/*
 * Builds text lines for one page. The page's text and field blocks are pooled, RangeBuilder
 * derives y ranges from them, and each range becomes a horizontal band as wide as the page. The
 * blocks contained in a band form one TextLineExtractor, whose x range spans those blocks.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.document.DocumentSource;
import com.gartato.vision.predicate.DocumentBlockContainsPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.Range;

/**
 * Read {@link TextLineExtractor} from {@link DocumentSource}.
 */
public class DocumentTextLineExtractor
    implements Function<Integer, List<TextLineExtractor>> {

  /** {@link DocumentSource}. */
  private DocumentSource document;

  /**
   * constructor.
   *
   * @param source {@link DocumentSource}
   */
  public DocumentTextLineExtractor(final DocumentSource source) {
    this.document = source;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.util.function.Function#apply(java.lang.Object)
   */
  @Override
  public List<TextLineExtractor> apply(final Integer pageNumber) {
    // The page width makes each band cover the whole page, so blocks fall into lines by their y
    // position alone.
    float width = this.document.getPageWidth(pageNumber);
    List<DocumentBlockRectangle> textblocks =
        this.document.getTexts(pageNumber).stream()
            .collect(Collectors.toList());
    List<DocumentBlockRectangle> fieldblocks =
        this.document.getFields(pageNumber).stream()
            .collect(Collectors.toList());

    // Text blocks come before field blocks in the combined list, so each line receives its text
    // rectangles ahead of its fields.
    return buildLines(
        Stream.concat(textblocks.stream(), fieldblocks.stream())
            .collect(Collectors.toList()),
        width);
  }

  /**
   * build {@link TextLineExtractor}.
   *
   * @param blocks {@link List} {@link DocumentBlockRectangle}
   * @param width float
   * @return {@link List} {@link TextLineExtractor}
   */
  private List<TextLineExtractor> buildLines(
      final List<DocumentBlockRectangle> blocks, final float width) {
    List<TextLineExtractor> lines = new ArrayList<TextLineExtractor>();

    List<Range<Float>> yrange = RangeBuilder.buildYRange(blocks);

    for (Range<Float> y : yrange) {

      // Example: a y range 100..112 on a 612-wide page gives the band (0,100) to (612,112).
      DocumentBlock b =
          new DocumentBlock(0f, y.getMinimum(), width, y.getMaximum());

      Collection<DocumentBlockRectangle> txts = blocks.stream()
          .filter(t -> DocumentBlockContainsPredicate.contains(b, t))
          .collect(Collectors.toList());

      // x is the tightest span of the blocks in the band, not the band's full width.
      Range<Float> x = toRangeX(txts);

      TextLineExtractor line = new TextLineExtractor(x, y);
      lines.add(line);

      for (DocumentBlockRectangle t : txts) {
        line.addRectangle(t);
      }
    }

    return lines;
  }

  /**
   * Needs at least one rectangle: on an empty collection min() is empty and get() throws
   * NoSuchElementException. Rectangles spanning x 20..80 and 50..140 give the range 20..140.
   */
  private static Range<Float> toRangeX(
      final Collection<DocumentBlockRectangle> rect) {
    Float xmin =
        rect.stream().map(r -> r.getLowerLeftX()).min(Float::compareTo).get();
    Float xmax =
        rect.stream().map(r -> r.getUpperRightX()).max(Float::compareTo).get();
    return Range.between(xmin, xmax);
  }
}
