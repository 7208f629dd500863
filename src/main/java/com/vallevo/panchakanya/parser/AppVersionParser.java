/*
 * Reads the nested "appVersion" object and maps it to AppVersion; if that key is absent, get
 * returns null and toString throws.
 */
package com.vallevo.panchakanya.parser;

import com.google.gson.JsonObject;
import com.vallevo.panchakanya.model.AppVersion;
import com.vallevo.panchakanya.utility.GsonUtils;

public class AppVersionParser extends BaseParser implements JsonDataParser<AppVersion>{
    @Override
    public AppVersion getData(JsonObject jsonObject) {
        return GsonUtils.fromJson(jsonObject.get("appVersion").toString(), AppVersion.class);
    }
}
