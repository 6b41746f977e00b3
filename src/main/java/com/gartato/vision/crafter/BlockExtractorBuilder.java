package com.gartato.vision.crafter;

import com.gartato.vision.crafter.comparator.BlockExtractorComparator;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.predicate.DocumentBlockContainsPredicate;
import com.gartato.vision.util.RangeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Range;

/**
 * {@link Function} to build the {@link BlockExtractor}s of a {@link PageScratchPad}: its walls,
 * its text blocks (laid out as a table when their columns line up) and its images.
 */
public class BlockExtractorBuilder implements Function<PageScratchPad, List<BlockExtractor>> {

  @Override
  public List<BlockExtractor> apply(final PageScratchPad pad) {
    List<BlockExtractor> list = new ArrayList<>();
    List<DocumentBlockRectangle> used = new ArrayList<>();

    for (DocumentWall wall : pad.getPageWalls()) {
      List<DocumentBlockRectangle> blocks = pad.getPageLines().stream()
          .flatMap(l -> l.getRectangles().stream())
          .filter(r -> DocumentBlockContainsPredicate.contains(wall, r))
          .collect(Collectors.toList());
      used.addAll(blocks);
      list.add(new DocumentWallBlockExtractor(pad, wall, blocks));
    }

    for (TextBlockExtractor block : buildTextBlocks(pad, buildRemainingLines(pad, used))) {
      list.add(toTableOrText(pad, block));
    }

    list.addAll(new ImageToBlockExtractorFunction(pad.getDocument())
        .apply(pad.getDocumentPageNumber()));

    list.sort(new BlockExtractorComparator());
    return list;
  }

  /**
   * Build the {@link TextLineExtractor}s of the rectangles that no wall holds.
   *
   * @param pad {@link PageScratchPad}
   * @param used {@link List} {@link DocumentBlockRectangle}
   * @return {@link List} {@link TextLineExtractor}
   */
  private List<TextLineExtractor> buildRemainingLines(final PageScratchPad pad,
      final List<DocumentBlockRectangle> used) {
    List<TextLineExtractor> lines = new ArrayList<>();

    for (TextLineExtractor line : pad.getPageLines()) {
      List<DocumentBlockRectangle> rects = new ArrayList<>(line.getRectangles());
      rects.removeAll(used);

      if (!rects.isEmpty()) {
        List<Range<Float>> x = rects.stream().map(r -> r.toRangeX()).collect(Collectors.toList());
        lines.add(new TextLineExtractor(RangeUtil.between(RangeUtil.min(x), RangeUtil.max(x)),
            line.getY(), rects));
      }
    }

    return lines;
  }

  /**
   * Gather consecutive lines into {@link TextBlockExtractor}s. A new block starts where a wall
   * lies between two lines, or where one line holds several rectangles and the other one.
   *
   * @param pad {@link PageScratchPad}
   * @param lines {@link List} {@link TextLineExtractor}
   * @return {@link List} {@link TextBlockExtractor}
   */
  private List<TextBlockExtractor> buildTextBlocks(final PageScratchPad pad,
      final List<TextLineExtractor> lines) {
    List<TextBlockExtractor> blocks = new ArrayList<>();
    TextBlockExtractor block = null;
    TextLineExtractor last = null;

    for (TextLineExtractor line : lines) {
      if (last == null || last.isMultiLine() != line.isMultiLine()
          || isWallBetween(pad, last, line)) {
        block = new TextBlockExtractor(pad.getDocument());
        blocks.add(block);
      }

      block.addLine(line);
      last = line;
    }

    return blocks;
  }

  /**
   * Does a wall lie between the upper and the lower line.
   *
   * @param pad {@link PageScratchPad}
   * @param upper {@link TextLineExtractor}
   * @param lower {@link TextLineExtractor}
   * @return boolean
   */
  private boolean isWallBetween(final PageScratchPad pad, final TextLineExtractor upper,
      final TextLineExtractor lower) {
    Range<Float> between =
        Range.between(lower.getY().getMaximum(), upper.getY().getMinimum());
    return pad.getPageWalls().stream()
        .anyMatch(w -> between.contains((w.getLowerLeftY() + w.getUpperRightY()) / 2));
  }

  /**
   * A block of several lines that holds lines of several rectangles becomes a table when its
   * columns line up.
   *
   * @param pad {@link PageScratchPad}
   * @param block {@link TextBlockExtractor}
   * @return {@link BlockExtractor}
   */
  private BlockExtractor toTableOrText(final PageScratchPad pad, final TextBlockExtractor block) {
    BlockExtractor extractor = block;

    if (block.getLines().size() > 1 && block.hasMultiLine()) {
      List<List<Range<Float>>> ranges = block.getLines().stream()
          .map(l -> RangeBuilder.buildXRange(l.getRectangles())).collect(Collectors.toList());
      List<Range<Float>> columns = RangeMerger.mergeRanges(ranges);

      if (columns != null) {
        List<DocumentBlockRectangle> blocks = new ArrayList<>(block.getBlocks());
        extractor = new DocumentWallBlockExtractor(pad,
            new TextBlockExtractorToDocumentWall(pad, columns).apply(blocks), blocks);
      }
    }

    return extractor;
  }
}
