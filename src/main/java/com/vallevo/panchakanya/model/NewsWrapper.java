/*
 * Pairs a page of News items with the Pager that describes the paging; both can be replaced
 * through setters after construction.
 */
package com.vallevo.panchakanya.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsWrapper {
    /**
     * Gson reads and writes this list under the JSON key news, not under the field name.
     */
    @SerializedName("news")
    private List<News> newsList;
    private Pager pager;

    public NewsWrapper(List<News> newsList, Pager pager) {
        this.newsList = newsList;
        this.pager = pager;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    public Pager getPager() {
        return pager;
    }

    public void setPager(Pager pager) {
        this.pager = pager;
    }
}
