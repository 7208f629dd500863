/*
 * Pairs one About record with a list of categories; both are fixed at construction and have
 * getters but no setters.
 */
package com.vallevo.panchakanya.model;

import java.util.List;

public class AboutWrapper {
    private About about;
    private List<Category> categories;

    public AboutWrapper(About about, List<Category> categories) {
        this.about = about;
        this.categories = categories;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public About getAbout() {
        return about;
    }
}
