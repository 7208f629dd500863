/*
 * Maps the entire response object, not a nested member, to a ProductWrapper by re-serializing it
 * and parsing it through GsonUtils.
 */
package com.vallevo.panchakanya.parser;

import com.google.gson.JsonObject;
import com.vallevo.panchakanya.model.ProductWrapper;
import com.vallevo.panchakanya.utility.GsonUtils;

public class ProductParser extends BaseParser implements JsonDataParser<ProductWrapper> {
    @Override
    public ProductWrapper getData(JsonObject jsonObject) {
        return GsonUtils.fromJson(jsonObject.toString(), ProductWrapper.class);
    }

}
