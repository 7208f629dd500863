/*
 * Room entity for a product category with its id, name and image name; Room fills it through the
 * id constructor and the two setters.
 */
package com.vallevo.panchakanya.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity keyed by categoryId; getName and getCategoryName give the same name.
 */
@Entity
public class Category {
    /**
     * Set only by the constructor; as the key, inserting a category with the same id replaces the
     * row.
     */
    @PrimaryKey
    private int categoryId;
    private String name;
    private String imageName;

    public Category(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getCategoryName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
