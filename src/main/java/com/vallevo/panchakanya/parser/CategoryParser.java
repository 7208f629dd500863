/*
 * Converts the "categories" array of a response into a list of Category objects through GsonUtils;
 * the response code comes from BaseParser.
 */
package com.vallevo.panchakanya.parser;

import com.google.gson.JsonObject;
import com.vallevo.panchakanya.model.Category;
import com.vallevo.panchakanya.utility.GsonUtils;

import java.util.List;

public class CategoryParser extends BaseParser implements JsonDataParser<List<Category>> {
    @Override
    public List<Category> getData(JsonObject jsonObject) {
        return GsonUtils.getListFromJsonArray(jsonObject.getAsJsonArray("categories"), Category.class);
    }

}
