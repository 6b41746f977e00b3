package com.gartato.vision.crafter;

import com.gartato.vision.document.DocumentSource;

import java.util.List;

/**
 * Converted {@link DocumentSource} for a specific page.
 */
public class PageScratchPad {

  /** {@link DocumentSource}. */
  private DocumentSource document;
  /** Document Page Number. */
  private Integer documentPageNumber;
  /** {@link List} {@link DocumentWall}. */
  private List<DocumentWall> pageWalls;
  /** {@link List} {@link TextLineExtractor}. */
  private List<TextLineExtractor> pageLines;

  /**
   * constructor.
   * 
   * @param source {@link DocumentSource}
   * @param pageNumber {@link Integer}
   */
  public PageScratchPad(final DocumentSource source, final Integer pageNumber) {
    // Walls and lines stay null until they are set; PageScratchPadBuilder sets the lines before
    // the walls.
    this.document = source;
    this.documentPageNumber = pageNumber;
  }

  /**
   * Get {@link DocumentWall}.
   * 
   * @return {@link List} {@link DocumentWall}
   */
  public List<DocumentWall> getPageWalls() {
    // Null until setPageWalls is called.
    return pageWalls;
  }

  /**
   * Set {@link DocumentWall}.
   * 
   * @param walls {@link List} {@link DocumentWall}
   */
  public void setPageWalls(final List<DocumentWall> walls) {
    this.pageWalls = walls;
  }

  /**
   * Get {@link TextLineExtractor}.
   * 
   * @return {@link List} {@link TextLineExtractor}
   */
  public List<TextLineExtractor> getPageLines() {
    // Null until setPageLines is called.
    return pageLines;
  }

  /**
   * Set {@link TextLineExtractor}.
   * 
   * @param lines {@link List} {@link TextLineExtractor}
   */
  public void setPageLines(final List<TextLineExtractor> lines) {
    this.pageLines = lines;
  }

  /**
   * Get Document Page Number.
   * 
   * @return {@link Integer}
   */
  public Integer getDocumentPageNumber() {
    return documentPageNumber;
  }

  /**
   * Get {@link DocumentSource}.
   * 
   * @return {@link DocumentSource}
   */
  public DocumentSource getDocument() {
    return document;
  }
}
