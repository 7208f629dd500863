/*
 * Room entity for a news item; each field maps to a column of the News table and is read and
 * written through the getters and setters.
 */
package com.vallevo.panchakanya.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class News {
    /**
     * Primary key: storing news with an existing newsId replaces that row.
     */
    @PrimaryKey
    private int newsId;
    private String title;
    private String summary;
    private String description;
    private String imageName;
    /**
     * Kept as text, so sorting by it compares characters, not dates.
     */
    private String newsDate;
    /**
     * Stored as INTEGER 1 or 0; only rows with 1 are returned by the active-news query.
     */
    private boolean isActive;

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
