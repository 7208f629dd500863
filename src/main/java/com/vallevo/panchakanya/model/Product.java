/*
 * Room entity for a catalogue product with its category, price rate, unit and image, plus a
 * quantity that lives only in memory.
 */
package com.vallevo.panchakanya.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity keyed by productId; the quantity typed by the user is not stored with it.
 */
@Entity
public class Product {
    /**
     * Primary key: a product with an existing productId replaces the stored row.
     */
    @PrimaryKey
    int productId;
    int categoryId;
    String categoryName;
    String name;
    String subCategoryName;
    /**
     * Stored in a REAL column, so the rate is a double in both Java and SQLite.
     */
    double rate;
    String imageName;
    String unit;
    @Ignore
    int quantity;

    public Product(int productId, int categoryId, String categoryName, String name, String subCategoryName, double rate, String imageName, String unit) {
        this.productId = productId;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.name = name;
        this.subCategoryName = subCategoryName;
        this.rate = rate;
        this.imageName = imageName;
        this.unit = unit;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getName() {
        return name;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public double getRate() {
        return rate;
    }

    public String getImageName() {
        return imageName;
    }

    public String getUnit() {
        return unit;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
