/*
 * Holds one Android version string, readable through a single getter.
 */
package com.vallevo.panchakanya.model;

public class AppVersion {
    String androidVersionNo;

    public String getAndroidVersionNo() {
        return androidVersionNo;
    }
}
