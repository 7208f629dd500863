/*
 * Maps the entire response object, not a nested member, to a NewsWrapper by re-serializing it and
 * parsing it through GsonUtils.
 */
package com.vallevo.panchakanya.parser;

import com.google.gson.JsonObject;
import com.vallevo.panchakanya.model.NewsWrapper;
import com.vallevo.panchakanya.utility.GsonUtils;

public class NewsListParser extends BaseParser implements JsonDataParser<NewsWrapper> {
    @Override
    public NewsWrapper getData(JsonObject jsonObject) {
        return GsonUtils.fromJson(jsonObject.toString(), NewsWrapper.class);
    }

}
