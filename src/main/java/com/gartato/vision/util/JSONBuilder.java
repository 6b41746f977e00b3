/*
 * Serializes any object to compact or indented JSON text, building a freshly configured Jackson
 * ObjectMapper on each call, so no mapper or date format is shared between calls.
 */
package com.gartato.vision.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class JSONBuilder {

    public String toJSON(final Object obj) throws IOException {
        return build().writeValueAsString(obj);
    }

    public String toJSONPretty(final Object obj) throws IOException {
        return build().writerWithDefaultPrettyPrinter().writeValueAsString(obj);
    }

    /**
     * Output uses alphabetically sorted keys, fully lowercased property names and no null-valued
     * properties.
     */
    private ObjectMapper build() {
        ObjectMapper om = new ObjectMapper();
        om.configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, true);
        om.setDateFormat(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"));
        // LOWER_CASE lowercases the whole name without adding separators, so a property
        // "firstName" is written as "firstname".
        om.setPropertyNamingStrategy(PropertyNamingStrategy.LOWER_CASE);
        om.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Enum values are written with toString() instead of name().
        om.configure(SerializationFeature.WRITE_ENUMS_USING_TO_STRING, true);

        return om;
    }
}
