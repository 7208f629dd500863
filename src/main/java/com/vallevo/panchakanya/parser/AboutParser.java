/*
 * Turns the whole response object into an AboutWrapper by re-serializing it to a JSON string and
 * mapping it through GsonUtils.
 */
package com.vallevo.panchakanya.parser;

import com.google.gson.JsonObject;
import com.vallevo.panchakanya.model.AboutWrapper;
import com.vallevo.panchakanya.utility.GsonUtils;

public class AboutParser extends BaseParser implements JsonDataParser<AboutWrapper> {
    @Override
    public AboutWrapper getData(JsonObject jsonObject) {
        return GsonUtils.fromJson(jsonObject.toString(), AboutWrapper.class);
    }

}
