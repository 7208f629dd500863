/*
 * Contract for each parser: extract a typed payload and the response code.
 */
package com.vallevo.panchakanya.parser;

import com.google.gson.JsonObject;

public interface JsonDataParser<T> {
    T getData(JsonObject jsonObject);
    int getResponseCode(JsonObject jsonObject);
}
