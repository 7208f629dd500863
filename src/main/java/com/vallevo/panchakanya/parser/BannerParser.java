/*
 * Converts the "banners" array of a response into a list of Banner objects through GsonUtils; the
 * response code comes from BaseParser.
 */
package com.vallevo.panchakanya.parser;

import com.google.gson.JsonObject;
import com.vallevo.panchakanya.model.Banner;
import com.vallevo.panchakanya.utility.GsonUtils;

import java.util.List;

public class BannerParser extends BaseParser implements JsonDataParser<List<Banner>> {
    @Override
    public List<Banner> getData(JsonObject jsonObject) {
        return GsonUtils.getListFromJsonArray(jsonObject.getAsJsonArray("banners"), Banner.class);
    }
}
