package com.vallevo.panchakanya.utility;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class GsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * An empty string gives null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> ArrayList<T> getListFromJsonArray(JsonArray jsonArray, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement element : jsonArray) {
            list.add(gson.fromJson(element, type));
        }
        return list;
    }

    /**
     * Parsed leniently, so the string form of a map, such as {data={"id":1}}, is read too.
     */
    public static JsonObject getJsonFromString(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
