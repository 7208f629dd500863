/*
 * Holds the header names and values that requests send to the server. getHeader builds a new map
 * with the two credential entries on every call, so callers may add to it without affecting later
 * calls. The version and platform key names and values are exposed through separate getters for
 * callers to add themselves.
 */
package com.vallevo.panchakanya.data.network;

import java.util.HashMap;
import java.util.Map;

public class ApiRequestHeaderHelper {

    private String secretParamKey1 = "appSecret";
    private String secretParamKey2 = "appKey";

    private String secretKey1 = "YOUR_APP_SECRET";
    private String secretKey2 = "YOUR_APP_KEY";

    private String versionCodeKey="AppVersion";
    private String platformKey="AppPlatform";
    private String platform="android";

    public Map<String, String> getHeader() {
        Map<String, String> map=new HashMap<>();
        map.put(secretParamKey1, secretKey1);
        map.put(secretParamKey2, secretKey2);
        return map;
    }

    public String getVersionCodeKey() {
        return versionCodeKey;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public String getPlatform() {
        return platform;
    }

    public int getVersionCode() {
        // Returns a fixed number that callers send under the key from getVersionCodeKey.
        return 3;
    }
}
