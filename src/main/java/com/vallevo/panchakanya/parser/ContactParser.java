/*
 * Returns the "data" member as its raw JSON text, so a string value keeps its quotes.
 */
package com.vallevo.panchakanya.parser;

import com.google.gson.JsonObject;

public class ContactParser extends BaseParser implements JsonDataParser<String> {
    @Override
    public String getData(JsonObject jsonObject) {
        return  jsonObject.get("data").toString();
    }

}
