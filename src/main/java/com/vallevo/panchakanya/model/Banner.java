/*
 * Room entity for a banner, described by an image name and an active flag and keyed by bannerId;
 * getters and setters give Room and callers access to all three fields.
 */
package com.vallevo.panchakanya.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class Banner {
    /**
     * Primary key of the Banner table, so each row needs its own id.
     */
    @PrimaryKey
    int bannerId;
    private String imageName;
    private boolean isActive;

    public String getImageName() {
        return imageName;
    }

    public int getBannerId() {
        return bannerId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
