package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.document.DocumentSource;
import com.gartato.vision.document.DocumentText;
import com.gartato.vision.predicate.DocumentBlockContainsPredicate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * 
 * {@link Function} to build {@link PageScratchPad}.
 *
 */
public class PageScratchPadBuilder implements Function<Integer, PageScratchPad> {

  /** {@link DocumentSource}. */
  private DocumentSource document;

  /**
   * constructor.
   * 
   * @param source {@link DocumentSource}
   */
  public PageScratchPadBuilder(final DocumentSource source) {
    this.document = source;
  }

  @Override
  public PageScratchPad apply(final Integer pageNumber) {
    PageScratchPad pad = new PageScratchPad(document, pageNumber);
    // Lines are stored on the pad before walls are computed, so DocumentRowLayoutBuilder receives
    // a pad that already carries them.
    List<TextLineExtractor> lines = new DocumentTextLineExtractor(document).apply(pageNumber);
    pad.setPageLines(lines);

    List<DocumentWall> walls = calculateDocumentWalls(pad);
    pad.setPageWalls(walls);

    return pad;
  }

  /**
   * Calculate {@link List} {@link DocumentWall}.
   * 
   * @param scratchPad {@link PageScratchPad}
   * @return {@link DocumentWall}
   */
  private List<DocumentWall> calculateDocumentWalls(final PageScratchPad scratchPad) {

    Integer pageNumber = scratchPad.getDocumentPageNumber();

    List<DocumentBlockRectangle> rawblocks = getRawBlocks(pageNumber);
    List<DocumentRowLayout> rowlayouts = new DocumentRowLayoutBuilder(scratchPad).apply(rawblocks);
    List<DocumentWall> walls = new DocumentRowLayoutToDocumentWall().apply(rowlayouts);

    // remove walls that DO NOT contain DocumentText
    walls = removeWallWithoutText(walls, pageNumber);

    return walls;
  }

  /**
   * Remove DocumentWall without text.
   * 
   * @param walls {@link List} {@link DocumentWall}
   * @param pageNumber {@link Integer}
   * @return {@link List} {@link DocumentWall}
   */
  private List<DocumentWall> removeWallWithoutText(final List<DocumentWall> walls,
      final Integer pageNumber) {
    List<DocumentWall> list = new ArrayList<>(walls.size());
    List<DocumentText> texts = document.getTexts(pageNumber);

    for (DocumentWall w : walls) {
      // A wall is kept if at least one text on the page lies within it; kept walls stay in their
      // original order.
      Optional<DocumentText> o =
          texts.stream().filter(t -> DocumentBlockContainsPredicate.contains(w, t)).findFirst();
      if (o.isPresent()) {
        list.add(w);
      }
    }

    return list;
  }

  /**
   * Get {@link DocumentBlockRectangle}.
   * 
   * @param pageNumber {@link Integer}
   * @return {@link List} {@link DocumentBlockRectangle}
   */
  private List<DocumentBlockRectangle> getRawBlocks(final Integer pageNumber) {
    try {
      return document.getRawBlocks(pageNumber);
    } catch (IOException e) {
      // Wrapped as unchecked because Function.apply cannot declare IOException; the whole page
      // build fails.
      throw new RuntimeException(e);
    }
  }

}
