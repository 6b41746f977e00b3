/*
 * Assembles a Document from a DocumentSource by giving it a random UUID id and the source's name,
 * then adding one DocumentPage for each source page that yields at least one section. createPages
 * runs a fresh DocumentSectionCrafter for each zero-based page index and skips pages with no
 * sections. createPage then numbers each kept page.
 */
package com.gartato.vision.crafter;

import com.gartato.vision.document.Document;
import com.gartato.vision.document.DocumentPage;
import com.gartato.vision.document.DocumentSection;
import com.gartato.vision.document.DocumentSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DocumentCrafter {

  public DocumentCrafter() {}

  /**
   * 
   * @param crafterSource {@link DocumentSource}
   * @return {@link Document}
   * @throws IOException IOException
   */
  public Document buildDocument(final DocumentSource crafterSource) throws IOException {

    Document document = new Document();
    document.setId(UUID.randomUUID().toString());
    document.setName(crafterSource.getDocumentName());

    List<DocumentPage> pages = createPages(crafterSource);
    document.setPages(pages);

    return document;
  }

  private List<DocumentPage> createPages(final DocumentSource source) throws IOException {
    List<DocumentPage> list = new ArrayList<>();

    for (int pageNumber = 0, pageCount = source.getPageCount(); pageNumber < pageCount; pageNumber++) {

      List<DocumentSection> sections = new DocumentSectionCrafter(source).apply(pageNumber);

      if (!sections.isEmpty()) {

        DocumentPage page = createPage(source, pageNumber);
        page.setSections(sections);
        list.add(page);
      }
    }

    return list;
  }


  private DocumentPage createPage(final DocumentSource source, final int pageNumber) {
    DocumentPage page = new DocumentPage();
    // Numbers are one-based and taken from the source index, so skipped pages leave gaps; for
    // example, if index 1 has no sections, the pages are numbered 1 and 3.
    page.setNumber(pageNumber + 1);
    return page;
  }
}
