/*
 * Stands for an empty slot in section content and reports its type as the string "empty".
 */
package com.gartato.vision.document;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DocumentContentEmpty implements DocumentSectionContent {
    @Override
    public String getType() {
        return DocumentContentType.EMPTY.name().toLowerCase();
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
