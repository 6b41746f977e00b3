/*
 * Turns a page's content-stream tokens into line rectangles and XObject placements. Tokens are
 * read in runs of one operator category while a small graphics state (matrix, line width, color
 * token) is tracked, saved with q and restored with Q. Line and re operators add rectangles to a
 * pending path. A painting run moves that path into the line list unless the run holds n. After
 * the last token, the painted lines are merged by PDRectangleIntersectionTransformer and stored
 * with the XObject rectangles in the result.
 */
package com.gartato.vision.pdf.parser;

import com.gartato.vision.pdf.PdfDocumentObjects;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.util.Matrix;

/**
 * Parse {@link List} of {@link PdfToken} into relevant {@link PdfDocumentObjects}.
 */
public class PdfDocumentTokenizer
    implements Function<List<PdfToken>, PdfDocumentObjects> {

  @Override
  public PdfDocumentObjects apply(final List<PdfToken> tokens) {

    PdfDocumentObjects result = new PdfDocumentObjects();

    // split into relevant chunks
    Iterator<List<PdfToken>> iterator =
        new PdfTokenCategoryIterator(tokens).iterator();

    // current graphic state
    PdfGraphicsState gs = new PdfGraphicsState();
    // graphic state stack
    Deque<PdfGraphicsState> stack = new ArrayDeque<>();

    // The current point resets to 0,0 after every painting run. lines holds rectangles from
    // painted paths, and list holds those of the path still being built.
    float currentX = 0;
    float currentY = 0;
    List<PDRectangle> lines = new ArrayList<>();
    List<PDRectangle> list = new ArrayList<>();

    while (iterator.hasNext()) {

      // An operator outside every category makes the iterator throw NoSuchElementException.
      List<PdfToken> next = iterator.next();

      if (PdfCategoryIterator.isPageOperators(next)) {

        for (PdfToken t : next) {

          String opName = t.getOperator().getName();

          if ("w".equals(opName)) {

            // getAsInt truncates, so w 0.5 gives a line width of 0.
            gs.setLineWidth(t.getOperands().get(0).getAsInt());

          } else if ("cm".equals(opName)) {

            // concatenate with the current matrix
            Matrix matrix = createMatrix(t);
            if (gs.getMatrix() != null) {

              // The new cm matrix is multiplied with the current one, so nested cm operators
              // accumulate.
              matrix = matrix.multiply(gs.getMatrix());
            }
            gs.setMatrix(matrix);

          } else if ("q".equals(opName)) {

            // save current graphic state, make a copy
            stack.push(gs);
            // The saved state stays untouched until Q restores it, because work continues on a
            // copy.
            gs = new PdfGraphicsState(gs);

          } else if ("Q".equals(opName)) {

            if (!stack.isEmpty()) {
              // graphic state restored
              gs = stack.pop();
            } else {
              // unbalanced restore, reset graphic state
              gs = new PdfGraphicsState();
            }
          }
        }

      } else if (PdfCategoryIterator.isColorOperator(next)) {
        // Only the first token of a run of color operators is kept.
        gs.setColortoken(next.get(0));

      } else if (PdfCategoryIterator.isPathConstructionOperators(next)) {

        for (PdfToken t : next) {

          String opName = t.getOperator().getName();

          Matrix matrix = gs.getMatrix();

          if ("m".equals(opName)) {

            // m and l add only the matrix translation to their operands. With cm 2 0 0 2 10 20, m
            // 5 5 sets the point to (15, 25).
            currentX = moveX(t, matrix);
            currentY = moveY(t, matrix);

          } else if ("l".equals(opName)) {

            PDRectangle rect = createRectangle(currentX, currentY, t, matrix, gs.getLineWidth());
            list.add(rect);
            currentX = moveX(t, matrix);
            currentY = moveY(t, matrix);

          } else if ("re".equals(opName)) {

            // For re the origin goes through the full affine transform, but width and height are
            // added unscaled. Without a matrix, re 10 20 30 40 gives (10,20) to (40,60).
            if (matrix != null) {
              Point2D.Float ptSrc = new Point2D.Float(t.getOperands().get(0).getAsFloat(),
                  t.getOperands().get(1).getAsFloat());
              Point2D.Float ptDst = new Point2D.Float();

              AffineTransform af = matrix.createAffineTransform();
              af.transform(ptSrc, ptDst);

              currentX = ptDst.x;
              currentY = ptDst.y;
            } else {
              currentX = moveX(t, null);
              currentY = moveY(t, null);
            }

            int i = 2;
            PDRectangle rect = new PDRectangle();
            rect.setLowerLeftX(currentX);
            rect.setLowerLeftY(currentY);
            rect.setUpperRightX(currentX + t.getOperands().get(i++).getAsFloat());
            rect.setUpperRightY(currentY + t.getOperands().get(i++).getAsFloat());
            list.add(rect);
          }
        }

      } else if (PdfCategoryIterator.isXObjectOperators(next)) {

        Matrix matrix = gs.getMatrix();
        // With no token, the second corner is the matrix translation (or 0,0), so the rectangle
        // spans from the current point to it. Only the first Do of a run is recorded, and its
        // operand must be a COSName.
        PDRectangle rect = createRectangle(currentX, currentY, null, matrix, gs.getLineWidth());

        COSName imageName = (COSName) next.get(0).getOperands().get(0).getObject();
        result.addObjectRectangle(imageName.getName(), rect);

      } else if (PdfCategoryIterator.isPathPaintingOperators(next)) {

        currentX = 0;
        currentY = 0;

        // A run containing n ends the path without painting, so its pending rectangles are
        // dropped. For re W n, the W run is ignored and the rectangle never reaches lines.
        if (!PdfCategoryIterator.hasOperator(next, "n")) {
          lines.addAll(list);
        }
        list = new ArrayList<>();
      }
    }

    PDRectangleIntersectionTransformer t = new PDRectangleIntersectionTransformer();
    result.setRectangles(t.apply(lines));

    return result;
  }

  private PDRectangle createRectangle(final float currentX, final float currentY,
      final PdfToken token, final Matrix matrix, final int lineWidth) {

    float currentX2 = (token != null ? token.getOperands().get(0).getAsFloat() : 0)
        + (matrix != null ? matrix.getTranslateX() : 0);
    float currentY2 = (token != null ? token.getOperands().get(1).getAsFloat() : 0)
        + (matrix != null ? matrix.getTranslateY() : 0);

    // Half the width, by integer division, pads Y only. From (10,100), l 200 100 at width 2 gives
    // x 10..200 and y 99..101; width 1 adds no padding.
    int lineWidthHalf = lineWidth / 2;

    PDRectangle rect = new PDRectangle();
    rect.setLowerLeftX(Math.min(currentX, currentX2));
    rect.setLowerLeftY(Math.min(currentY - lineWidthHalf, currentY2 - lineWidthHalf));
    rect.setUpperRightX(Math.max(currentX, currentX2));
    rect.setUpperRightY(Math.max(currentY + lineWidthHalf, currentY2 + lineWidthHalf));

    return rect;
  }

  private float moveY(final PdfToken token, final Matrix matrix) {
    return token.getOperands().get(1).getAsFloat()
        + (matrix != null ? matrix.getTranslateY() : 0);
  }

  private float moveX(final PdfToken token, final Matrix matrix) {
    return token.getOperands().get(0).getAsFloat()
        + (matrix != null ? matrix.getTranslateX() : 0);
  }

  private Matrix createMatrix(final PdfToken token) {
    int ii = 0;
    // Operands are read in the order a, b, c, d, e, f.
    return new Matrix(token.getOperands().get(ii++).getAsFloat(),
        token.getOperands().get(ii++).getAsFloat(), token.getOperands().get(ii++).getAsFloat(),
        token.getOperands().get(ii++).getAsFloat(), token.getOperands().get(ii++).getAsFloat(),
        token.getOperands().get(ii++).getAsFloat());
  }
}
