/*
 * Extracts the nested "news" object from a response and maps it to a single News item through
 * GsonUtils.
 */
package com.vallevo.panchakanya.parser;

import com.google.gson.JsonObject;
import com.vallevo.panchakanya.model.News;
import com.vallevo.panchakanya.utility.GsonUtils;

public class NewsParser extends BaseParser implements JsonDataParser<News> {
    @Override
    public News getData(JsonObject jsonObject) {
        return GsonUtils.fromJson(jsonObject.get("news").toString(),News.class);
    }
}
