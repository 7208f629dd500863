/*
 * Read-only holder for contact details: address, phone, email, website and map coordinates.
 */
package com.vallevo.panchakanya.model;

/**
 * Latitude and longitude come as text.
 */
public class ContactUs {
    private String address;
    private String contactNo;
    private String email;
    private String websiteUrl;
    /**
     * Nothing here sets or defaults these fields, so callers must parse latitude and longitude
     * themselves and allow for null.
     */
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
