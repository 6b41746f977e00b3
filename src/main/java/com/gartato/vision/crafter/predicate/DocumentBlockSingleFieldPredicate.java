/*
 * Tests a rectangle against the fields and texts of one document page: it passes when the
 * rectangle contains at most one field and no text. The page's field and text lists are fetched
 * once from the scratchpad's document when the predicate is built, and each test call counts
 * containment against them.
 */
package com.gartato.vision.crafter.predicate;

import com.gartato.vision.crafter.PageScratchPad;
import com.gartato.vision.document.DocumentBlockRectangle;
import com.gartato.vision.document.DocumentField;
import com.gartato.vision.document.DocumentSource;
import com.gartato.vision.document.DocumentText;
import com.gartato.vision.predicate.DocumentBlockContainsPredicate;

import java.util.List;
import java.util.function.Predicate;

/**
 * 
 * {@link Predicate} to see if there's at most a single field and no text in a region
 *
 */
public class DocumentBlockSingleFieldPredicate implements Predicate<DocumentBlockRectangle> {

    private List<DocumentField> fields;
    private List<DocumentText> texts;

    /**
     * The lists are taken for the scratchpad's page number at this moment, so a predicate stays
     * tied to that page even if the scratchpad later moves on.
     */
    public DocumentBlockSingleFieldPredicate(final PageScratchPad scratchpad) {
        DocumentSource document = scratchpad.getDocument();
        Integer pageNumber = scratchpad.getDocumentPageNumber();

        fields = document.getFields(pageNumber);
        texts = document.getTexts(pageNumber);
    }

    @Override
    public boolean test(final DocumentBlockRectangle r) {
        // Containment is decided by DocumentBlockContainsPredicate.contains for each field and
        // each text, so every call scans both lists in full.
        long fieldcount = fields.stream().filter(f -> DocumentBlockContainsPredicate.contains(r, f)).count();
        long textcount = texts.stream().filter(f -> DocumentBlockContainsPredicate.contains(r, f)).count();
        // A region containing nothing passes, as does one with exactly one field. Two fields, or
        // any text at all, make the test fail.
        return fieldcount < 2 && textcount == 0;
    }
}
