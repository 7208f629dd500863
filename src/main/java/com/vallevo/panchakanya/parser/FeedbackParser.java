/*
 * Raw-typed parser whose getData always returns null; only the inherited getResponseCode reads
 * anything.
 */
package com.vallevo.panchakanya.parser;

import com.google.gson.JsonObject;

public class FeedbackParser extends BaseParser implements JsonDataParser {
    @Override
    public Object getData(JsonObject jsonObject) {
        return null;
    }
}
