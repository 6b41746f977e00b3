/*
 * Assigns each form field widget to the page it appears on. First it indexes every page annotation
 * by its COS dictionary, recording the zero-based page index. Then it walks the AcroForm field
 * tree recursively, descending through non-terminal fields. Each widget of a terminal field
 * becomes one PdfField, placed under the page whose annotation list holds that widget.
 */
package com.gartato.vision.pdf;

import com.gartato.vision.document.DocumentField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;

/** Transform PDDocument to {@link PDField}. */
public class PDDocumentToPDFieldListTransformer {

  /**
   * transform document into a list of fields, map by the pagenumber the positioned on.
   * 
   * @param document {@link PDDocument}
   * @return {@link Map}
   * @throws IOException an error has occurred
   */
  public Map<Integer, List<DocumentField>> transform(final PDDocument document)
      throws IOException {
    Map<COSDictionary, Integer> obMap = getCOSDictionaryToPageNumberMap(document);
    // The annotation index must be built first, because every widget lookup in getPDFields depends
    // on it.
    return getPDFields(document, obMap);
  }

  private Map<Integer, List<DocumentField>> getPDFields(final PDDocument doc,
      final Map<COSDictionary, Integer> objMap) throws IOException {
    PDDocumentCatalog dc = doc.getDocumentCatalog();

    PDAcroForm pdform = dc.getAcroForm();

    Map<Integer, List<DocumentField>> map = new HashMap<>();

    // A document without an AcroForm, or with no field list, yields an empty map.
    if (pdform != null && pdform.getFields() != null) {
      for (PDField field : pdform.getFields()) {
        addFieldToPageMap(objMap, field, map);
      }
    }

    return map;
  }

  private Map<COSDictionary, Integer> getCOSDictionaryToPageNumberMap(final PDDocument doc)
      throws IOException {
    Map<COSDictionary, Integer> map = new HashMap<>();
    PDPageTree pages = doc.getPages();
    for (int i = 0; i < pages.getCount(); i++) {

      // Widgets are annotations, so indexing each page's annotation dictionaries lets a widget be
      // matched back to its page.
      for (PDAnnotation annotation : pages.get(i).getAnnotations()) {
        COSDictionary annotationObject = annotation.getCOSObject();
        map.put(annotationObject, Integer.valueOf(i));
      }
    }

    return map;
  }

  private void addFieldToPageMap(final Map<COSDictionary, Integer> objMap, final PDField field,
      final Map<Integer, List<DocumentField>> map) throws IOException {

    List<PDAnnotationWidget> widgets = field.getWidgets();

    // Non-terminal fields only group their children, so they add no entries themselves and recurse
    // into each child.
    if (field instanceof PDNonTerminalField) {
      PDNonTerminalField tf = (PDNonTerminalField) field;
      for (PDField f : tf.getChildren()) {
        addFieldToPageMap(objMap, f, map);
      }
    } else if (widgets != null && !widgets.isEmpty()) {

      // A field with several widgets yields one PdfField per widget, each placed on its own
      // widget's page.
      for (PDAnnotationWidget w : field.getWidgets()) {
        Integer pageNumber = getPageNumber(objMap, field, w);
        
        // The page key is created before the push-button check, so a page whose only widgets are
        // push buttons still gets an empty list.
        if (!map.containsKey(pageNumber)) {
          map.put(pageNumber, new ArrayList<>());
        }

        PdfField pdffield = new PdfField(field, w);
        String fieldName = field.getFullyQualifiedName();
        pdffield.setFieldName(fieldName);

        // Push buttons are left out of the result.
        if (!(field instanceof PDPushButton)) {
          map.get(pageNumber).add(pdffield);
        }
      }
    }
  }

  private Integer getPageNumber(final Map<COSDictionary, Integer> objMap, final PDField field,
      final PDAnnotationWidget widget) throws IOException {
    COSDictionary cosObject = widget.getCOSObject();

    if (objMap.containsKey(cosObject)) {
      return objMap.get(cosObject);
    } else {
      // If a widget is not among any page's annotations, the whole transform fails instead of
      // guessing a page.
      throw new IOException("cannot find page for " + field.getFullyQualifiedName());
    }
  }

}
