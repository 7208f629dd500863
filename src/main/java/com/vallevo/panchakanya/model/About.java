/*
 * Read-only pair of an integer id and a content string.
 */
package com.vallevo.panchakanya.model;

public class About {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
