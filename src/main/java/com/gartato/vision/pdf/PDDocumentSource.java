/*
 * Wraps a loaded PDF as a document source by working out all per-page data once, at construction
 * time. Form fields, text runs, parsed content objects and images are each kept in a map keyed by
 * the zero-based page index. The images are extracted using the parsed objects, so the objects
 * must be built first. Text with letters that sits under a field is then deleted from the text
 * lists. The accessors only read these maps or query the open PDDocument, which stays open until
 * close is called.
 */
package com.gartato.vision.pdf;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.document.DocumentContentField;
import com.gartato.vision.document.DocumentField;
import com.gartato.vision.document.DocumentFieldOption;
import com.gartato.vision.document.DocumentFieldRequiredType;
import com.gartato.vision.document.DocumentFieldType;
import com.gartato.vision.document.DocumentImage;
import com.gartato.vision.document.DocumentSource;
import com.gartato.vision.document.DocumentText;
import com.gartato.vision.predicate.DocumentBlockContainsPredicate;
import com.gartato.vision.predicate.TextHasLettersPredicate;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

/** Load a PDDocument. */
public class PDDocumentSource implements DocumentSource {

  private PDDocument doc;
  private Map<Integer, List<DocumentField>> fieldMap;
  private Map<Integer, List<DocumentText>> textMap;
  private Map<Integer, List<DocumentImage>> imageMap;
  /**
   * Parsed content objects for each page; the image extraction and getRawBlocks both read their
   * rectangles from here.
   */
  private Map<Integer, PdfDocumentObjects> pdfTokenResultMap;

  public PDDocumentSource(final InputStream is) throws IOException {
    this(PDDocument.load(is));
  }

  public PDDocumentSource(final PDDocument document) throws IOException {
    this.doc = document;
    // If a field widget cannot be matched to a page, the field transformer throws an IOException,
    // and construction fails here.
    this.fieldMap = new PDDocumentToPDFieldListTransformer().transform(document);
    this.textMap = new PDDocumentToTextTransformer().apply(document);

    this.pdfTokenResultMap = new PDDocumentToPdfTokenResultTransformer().apply(document);
    // Must run after the token map is assigned, because the image transformer looks up each page's
    // parsed objects in it.
    this.imageMap = new PDDocumentToImageTransformer(this.pdfTokenResultMap).apply(document);

    // Runs last because it needs both fieldMap and textMap, and it removes entries from the
    // textMap lists in place.
    removeTextCoveredByField();
  }

  @Override
  public void close() throws IOException {
    // Releases the underlying PDDocument; the page-size and page-count accessors need it open, so
    // call this only after they are no longer used.
    doc.close();
  }

  @Override
  public DocumentContentField convertField(final DocumentField field) {

    // Only accepts fields produced by this source's getFields, because the cast fails for any
    // DocumentField that is not a PdfField.
    PDField pdfield = ((PdfField) field).getField();
    DocumentContentField c = new DocumentContentField();
    c.setName(pdfield.getFullyQualifiedName());
    c.setOptions(getOptions(pdfield));
    // A PDF required flag maps to IMMEDIATE, and every other field maps to OPTIONAL.
    c.setRequired(
        pdfield.isRequired() ? DocumentFieldRequiredType.IMMEDIATE : DocumentFieldRequiredType.OPTIONAL);
    // Signature fields become SIGNATURE, and all other field kinds are reported as INPUT.
    c.setType(pdfield instanceof PDSignatureField ? DocumentFieldType.SIGNATURE : DocumentFieldType.INPUT);
    c.setValue(getValue(pdfield));
    c.setValues(getValues(pdfield));
    c.setMultiplevalues(isMultiSelect(pdfield));
    return c;
  }

  /**
   * get value of field.
   *
   * @param field PDField
   */
  private String getValue(final PDField field) {
    String val = null;
    // isMultiSelect returns null for fields that are not choice fields, so Boolean.TRUE.equals
    // treats them as single-valued.
    boolean isMultiSelect = Boolean.TRUE.equals(isMultiSelect(field));

    // Multi-select choices keep val null here, because their selections are reported through
    // getValues instead.
    if (isMultiSelect == false) {
      val = field.getValueAsString();

      if (field instanceof PDChoice) {
        PDChoice c = (PDChoice) field;
        // Single-select choice fields replace the string form with the first selected value, or ""
        // when nothing is selected. For example, a combo box with selection ["B"] yields "B".
        val = !c.getValue().isEmpty() ? c.getValue().get(0) : "";
      }
    }

    return val;
  }

  /**
   * Combo boxes list their options and checkboxes list their on-values; every other field type,
   * including list boxes, gets null.
   */
  private List<DocumentFieldOption> getOptions(final PDField field) {
    if (field instanceof PDComboBox) {
      PDComboBox box = (PDComboBox) field;
      return toOptions(box.getOptions());
    } else if (field instanceof PDCheckBox) {
      PDCheckBox c = (PDCheckBox) field;
      return toOptions(c.getOnValues());
    }
    return null;
  }

  private List<DocumentFieldOption> toOptions(final Collection<String> options) {

    // Each raw string is used as both the label and the value of its option.
    return options.stream().map(o -> {
      DocumentFieldOption oo = new DocumentFieldOption();
      oo.setLabel(o);
      oo.setValue(o);
      return oo;
    }).collect(Collectors.toList());
  }

  private List<String> getValues(final PDField field) {
    // Returns the full selection list only for multi-select choice fields, and null for all other
    // fields.
    if (Boolean.TRUE.equals(isMultiSelect(field)) && field instanceof PDChoice) {
      return ((PDChoice) field).getValue();
    }

    return null;
  }

  private Boolean isMultiSelect(final PDField field) {
    Boolean result = null;
    if (field instanceof PDChoice) {
      result = ((PDChoice) field).isMultiSelect();
    }
    return result;
  }

  @Override
  public String getDocumentName() {
    // The name is derived from the texts of the first page, which have already had field-covered
    // text removed.
    List<DocumentText> texts = textMap.getOrDefault(Integer.valueOf(0), Collections.emptyList());

    return new PDDocumentToNameTransformer(texts).apply(doc);
  }

  @Override
  public List<DocumentField> getFields(final int pageNumber) {
    // Pages without any fields return an empty list, because only pages that had widgets get a
    // key.
    return fieldMap.getOrDefault(Integer.valueOf(pageNumber), Collections.emptyList());
  }

  @Override
  public List<DocumentImage> getImages(final Integer pageNumber) {
    // Reads the map directly with no default, unlike the field and text accessors.
    return imageMap.get(pageNumber);
  }

  @Override
  public int getPageCount() {
    PDPageTree pages = doc.getDocumentCatalog().getPages();
    return pages.getCount();
  }

  @Override
  public float getPageHeight(final int pageNumber) {
    // pageNumber is zero-based, the same convention the page maps use.
    PDPage page = doc.getPage(pageNumber);
    return page.getMediaBox().getHeight();
  }

  @Override
  public float getPageWidth(final int pageNumber) {
    PDPage page = doc.getPage(pageNumber);
    return page.getMediaBox().getWidth();
  }

  @Override
  public List<DocumentBlockRectangle> getRawBlocks(final int pageNumber) throws IOException {
    // These rectangles have already had any that span almost the full page width removed by the
    // token transformer.
    List<PDRectangle> rects = pdfTokenResultMap.get(Integer.valueOf(pageNumber)).getRectangles();

    // Each PDF rectangle becomes a block built from its lower-left and upper-right corners.
    return rects.stream()
        .map(r -> new DocumentBlock(r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(),
            r.getUpperRightY()))
        .collect(Collectors.toList());
  }

  @Override
  public List<DocumentText> getTexts(final int pageNumber) {
    return textMap.getOrDefault(Integer.valueOf(pageNumber), Collections.emptyList());
  }

  /**
   * Remove text with letters that is covered by a field.
   */
  private void removeTextCoveredByField() {

    TextHasLettersPredicate ht = new TextHasLettersPredicate();

    // Only pages that have fields are visited; text on other pages is left unchanged.
    for (Map.Entry<Integer, List<DocumentField>> e : fieldMap.entrySet()) {
      Integer pageNumber = e.getKey();
      List<DocumentText> texts = textMap.get(pageNumber);
      List<DocumentField> fields = e.getValue();

      for (DocumentField field : fields) {

        DocumentBlockContainsPredicate cp = new DocumentBlockContainsPredicate(field);
        // The matches are collected into a separate list first, so the source list is not modified
        // while the stream is reading it.
        List<DocumentText> txt =
            texts.stream().filter(t -> cp.test(t) && ht.test(t)).collect(Collectors.toList());

        // Removes the matches from the list that is stored in textMap, so getTexts and
        // getDocumentName no longer see this text.
        texts.removeAll(txt);
      }
    }
  }

}
