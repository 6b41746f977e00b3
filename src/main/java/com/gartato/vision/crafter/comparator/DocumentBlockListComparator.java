/*
 * Orders rectangles by ascending lower-left X, then by descending upper-right Y. X values less
 * than 2 units apart count as equal before Y is compared.
 */
package com.gartato.vision.crafter.comparator;

import com.gartato.vision.document.DocumentBlock;
import com.gartato.vision.document.DocumentBlockRectangle;

import java.io.Serializable;
import java.util.Comparator;

public class DocumentBlockListComparator implements Comparator<DocumentBlockRectangle>, Serializable {

    private static final long serialVersionUID = 5017459634232423132L;

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(final DocumentBlockRectangle r1, final DocumentBlockRectangle r2) {
        int result = Float.compare(r1.getLowerLeftX(), r2.getLowerLeftX());
        // Uses the same tolerance as DocumentBlock.isEquals. For example, 10.0 and 11.5 give a tie
        // here, so the order falls to upper-right Y.
        if (DocumentBlock.isEquals(r1.getLowerLeftX(), r2.getLowerLeftX())) {
            result = 0;
        }

        if (result == 0) {
            result = Float.compare(r2.getUpperRightY(), r1.getUpperRightY());
        }

        return result;
    }

}
