/*
 * Supplies getResponseCode to every parser by reading the integer responseCode nested under
 * "response".
 */
package com.vallevo.panchakanya.parser;

import com.google.gson.JsonObject;

public class BaseParser {
    public int getResponseCode(JsonObject jsonObject) {
        return jsonObject.get("response").getAsJsonObject().get("responseCode").getAsInt();
    }
}
