/*
 * Builds the server endpoint addresses from one base address. The base comes from a system
 * property, with a built-in default when the property is absent. The endpoint constants append
 * fixed path names to it, and getImageUrl builds the folder address for a kind of image.
 */
package com.vallevo.panchakanya.data.network;

public class ApiUrlHelper {

    public enum UrlType {
        /**
         * getImageUrl uses each constant's name verbatim in the path, so renaming one changes the
         * URL it produces.
         */
        News, Banner, Category, Product
    }

    private static final String BASE_URL_DEBUG = "http://192.168.100.99:8025/";

    private static final String BASE_URL_RELEASE = "http://api.example/";
    private static final String MODULE_HIERARCHY = "/api/client/";
    /**
     * Computed once, when the class is first loaded. Setting the base-URL property after that does
     * not change these constants, whereas getImageUrl reads the property again on every call.
     */
    public static final String REQUIRED_URL = getBaseUrl() + MODULE_HIERARCHY;
    public static final String NEWS_URL = REQUIRED_URL + "getNews";
    public static final String NEWS_DETAIL_URL = REQUIRED_URL + "getNewsDetails";
    public static final String ABOUT_URL = REQUIRED_URL + "getAboutUs";
    public static final String CONTACT_URL = REQUIRED_URL + "getContactDetails";
    public static final String FEEBACK_URL = REQUIRED_URL + "savefeedback";
    public static final String BANNER_URL = REQUIRED_URL + "getBanners";
    public static final String CATEGORIES_URL = REQUIRED_URL + "getCategories";
    public static final String PRODUCTS_URL = REQUIRED_URL + "getProducts";
    public static final String SAVE_DEVICE_TOKEN_URL = REQUIRED_URL + "saveDeviceToken";
    public static final String GET_APP_VERSION = REQUIRED_URL + "getAppVersion";

    public static String getImageUrl(UrlType urlType) {

        // For example, getImageUrl(UrlType.Banner) gives the base address followed by
        // "/Uploads/Banner/OriginalImage/".
        return getBaseUrl() + "/Uploads/" + urlType.name() + "/OriginalImage/";
    }
    /**
     * The system property panchakanya.baseUrl points the app at another server, such as the
     * backend stand-in on this machine.
     */
    public static String getBaseUrl() {
            return System.getProperty("panchakanya.baseUrl", BASE_URL_RELEASE);
    }
}
