package com.gartato.vision.pdf;

import com.gartato.vision.document.DocumentImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.Range;
import org.apache.pdfbox.contentstream.PDFStreamEngine;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/** {@link PDFStreamEngine} that collects the images a page draws with Do, as PNG. */
public class ImagePDFStreamEngine extends PDFStreamEngine {

  /** {@link PdfDocumentObjects} of the page, holding where each XObject is drawn. */
  private PdfDocumentObjects objects;
  /** {@link List} {@link DocumentImage} in drawing order. */
  private List<DocumentImage> images = new ArrayList<>();

  /**
   * constructor.
   *
   * @param pageObjects {@link PdfDocumentObjects}
   */
  public ImagePDFStreamEngine(final PdfDocumentObjects pageObjects) {
    this.objects = pageObjects;
  }

  @Override
  protected void processOperator(final Operator operator, final List<COSBase> operands)
      throws IOException {
    if ("Do".equals(operator.getName())) {
      COSName name = (COSName) operands.get(0);
      PDXObject xobject = getResources().getXObject(name);

      if (xobject instanceof PDImageXObject) {
        PDImageXObject image = (PDImageXObject) xobject;
        PDRectangle rect = this.objects.getObjectRectangle(name.getName());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image.getImage(), "png", out);

        this.images.add(new PdfImage(
            Range.between(rect.getLowerLeftX(), rect.getUpperRightX()),
            Range.between(rect.getLowerLeftY(), rect.getUpperRightY()), image.getWidth(),
            image.getHeight(), out.toByteArray(), "png"));
      }
    }

    super.processOperator(operator, operands);
  }

  /**
   * Get {@link DocumentImage}s in drawing order.
   *
   * @return {@link List} {@link DocumentImage}
   */
  public List<DocumentImage> getImages() {
    return images;
  }
}
