/*
 * Builds request parameters: string maps for the news list, news detail and product listing, and
 * Gson JsonObjects for feedback and device-token registration. Numbers become strings through
 * String.valueOf, and each key is a fixed field name.
 */
package com.vallevo.panchakanya.request;

import com.google.gson.JsonObject;
import com.vallevo.panchakanya.model.FeedbackRequest;
import com.vallevo.panchakanya.model.ProductRequest;

import java.util.HashMap;
import java.util.Map;

public class RequestHelper {

    /**
     * For example, newsRequest(2, 10) yields the map pageNo="2" and itemsPerPage="10".
     */
    public static Map<String, String> newsRequest(int pageNo, int itemsPerPage) {
        Map<String, String> request = new HashMap<>();
        request.put("pageNo", String.valueOf(pageNo));
        request.put("itemsPerPage", String.valueOf(itemsPerPage));
        return request;
    }

    public static Map<String, String> newsDetailRequest(int newsId) {
        Map<String, String> request = new HashMap<>();
        request.put("newsId", String.valueOf(newsId));
        return request;
    }

    /**
     * A null field ends up as JsonNull in the object, because Gson's addProperty stores a null
     * string that way.
     */
    public static JsonObject feedbackRequest(FeedbackRequest feedbackRequest) {
        JsonObject request = new JsonObject();
        request.addProperty("Name", feedbackRequest.getName());
        request.addProperty("Email", feedbackRequest.getEmail());
        request.addProperty("PhoneNumber", feedbackRequest.getPhonenumber());
        request.addProperty("Message", feedbackRequest.getMsg());
        return request;
    }


    /**
     * String fields go in as they are, so a null Name or SubCategory is stored as a null map
     * value, which HashMap accepts.
     */
    public static Map<String, String> productRequest(ProductRequest productRequest) {
        Map<String, String> request = new HashMap<>();
        request.put("Name", productRequest.getName());
        request.put("CategoryId", String.valueOf(productRequest.getCategoryId()));
        request.put("SubCategory", productRequest.getSubCategory());
        request.put("pageNo", String.valueOf(productRequest.getPageNo()));
        request.put("itemsPerPage", String.valueOf(productRequest.getItemPerPage()));
        return request;
    }


    /**
     * DeviceType is always "android", whatever the token.
     */
    public static JsonObject requestDeviceTokenParams(String deviceToken) {
        JsonObject request = new JsonObject();
        request.addProperty("DeviceToken", deviceToken);
        request.addProperty("DeviceType", "android");
        return request;
    }


}
