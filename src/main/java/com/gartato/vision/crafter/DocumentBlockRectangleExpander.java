package com.gartato.vision.crafter;

import com.gartato.vision.comparator.DocumentBlockXComparator;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.apache.commons.lang3.Range;

/**
 * {@link Function} that returns a section followed by the ruled boxes standing beside it to its
 * right, which are not sections of their own since their left line is not a left-most line.
 */
public class DocumentBlockRectangleExpander
    implements Function<DocumentBlockRectangle, List<DocumentBlockRectangle>> {

  /** Vertical lines. */
  private Collection<DocumentBlockRectangle> vertical;
  /** {@link SimpleDocumentBlockMaker}. */
  private SimpleDocumentBlockMaker blockMaker;

  /**
   * constructor.
   *
   * @param horizontalLines {@link Collection} {@link DocumentBlockRectangle}
   * @param verticalLines {@link Collection} {@link DocumentBlockRectangle}
   */
  public DocumentBlockRectangleExpander(final Collection<DocumentBlockRectangle> horizontalLines,
      final Collection<DocumentBlockRectangle> verticalLines) {
    this.vertical = verticalLines;
    this.blockMaker = new SimpleDocumentBlockMaker(horizontalLines, verticalLines);
  }

  @Override
  public List<DocumentBlockRectangle> apply(final DocumentBlockRectangle section) {
    List<DocumentBlockRectangle> list = new ArrayList<>();
    list.add(section);

    Range<Float> y = section.toRangeY();
    DocumentBlockRectangle current = section;

    while (current != null) {
      final float right = current.getUpperRightX() + 2;
      Optional<DocumentBlockRectangle> left = this.vertical.stream()
          .filter(v -> v.getLowerLeftX() > right
              && y.contains((v.getLowerLeftY() + v.getUpperRightY()) / 2))
          .min(new DocumentBlockXComparator());

      List<DocumentBlockRectangle> boxes =
          left.isPresent() ? this.blockMaker.apply(left.get()) : new ArrayList<>();
      current = boxes.isEmpty() ? null : boxes.get(0);

      if (current != null) {
        list.add(current);
      }
    }

    return list;
  }
}
