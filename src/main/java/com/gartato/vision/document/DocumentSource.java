package com.gartato.vision.document;

import java.io.IOException;
import java.util.List;

/**
 * Representation of Document .i.e PDF. Provides access to Content of the
 * Document. Classes implementing the interface needs to worry about the file
 * format, while other modules can focus on just the content.
 *
 */
public interface DocumentSource {

    /**
     * Gets Fields of Specified Page Number.
     * 
     * @param pageNumber
     *            int
     * @return {@link List} of {@link DocumentField}
     */
    List<DocumentField> getFields(int pageNumber);

    /**
     * Get Text of Specified Page Number.
     * 
     * @param pageNumber
     *            int
     * @return {@link List} of {@link DocumentText}
     */
    List<DocumentText> getTexts(int pageNumber);

    /**
     * Get Total Number of pages in Document.
     * 
     * @return int
     */
    int getPageCount();

    /**
     * Get Document Name (Used for debugging Purpose).
     * 
     * @return String Document Name.
     */
    String getDocumentName();

    /**
     * Close Document.
     * 
     * @throws IOException
     *             IOException
     * 
     */
    void close() throws IOException;

    /**
     * Read all the raw objects as {@link DocumentBlock}. This will include All Text Font and
     * Lines. There is no filtering or updates to the blocks at this stage.
     * @param i int
     * @return {@link List} of {@link DocumentBlock}.
     * @throws IOException IOException
     */
    List<DocumentBlockRectangle> getRawBlocks(int i) throws IOException;

    /**
     * Convert {@link DocumentField} to {@link DocumentContentField}.
     * @param field {@link DocumentField}
     * @return {@link DocumentContentField}
     */
    DocumentContentField convertField(DocumentField field);

    /**
     * Get Page Width.
     * @param i int
     * @return float
     */
    float getPageWidth(int i);

    /**
     * Get Page Height.
     * @param i int
     * @return float
     */
    float getPageHeight(int i);

    /**
     * Gets the images of the specified page. The page is an Integer here, while the other page
     * methods take int.
     */
    List<DocumentImage> getImages(Integer i);

}
