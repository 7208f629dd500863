/*
 * Holds shared strings: the store web prefix that gets a package name appended, the server
 * timestamp pattern, and the privacy policy address.
 */
package com.vallevo.panchakanya.utility;

public class Constants {
    public static final String PLAY_STORE_QUERY = "https://play.google.com/store/apps/details?id=";

    public static final String SERVER_DATE_FORMAT = "MM/dd/yyyy hh:mm:ss aaa";
    public static final String PRIVACY_POLICY_URL = "https://www.vendor.example/TermsCondition";
}
