/*
 * Fixed query for products of one category and sub-category, giving a page number, a page size and
 * an optional name; it has getters and no setters.
 */
package com.vallevo.panchakanya.model;

public class ProductRequest {
    private int categoryId;
    private String subCategory;
    private int pageNo;

    /**
     * Starts as the empty string, so the four-argument constructor still leaves a non-null name.
     */
    private String name = "";

    private int itemPerPage;

    public ProductRequest(int categoryId, String subCategory, int pageNo, int itemPerPage) {
        this.categoryId = categoryId;
        this.subCategory = subCategory;
        this.pageNo = pageNo;
        this.itemPerPage = itemPerPage;
    }

    /**
     * Same as the four-argument form but also sets the name, which may be passed as null here.
     */
    public ProductRequest(String name, int categoryId, String subCategory, int pageNo, int itemPerPage) {
        this.name = name;
        this.categoryId = categoryId;
        this.subCategory = subCategory;
        this.pageNo = pageNo;
        this.itemPerPage = itemPerPage;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getItemPerPage() {
        return itemPerPage;
    }

    public String getName() {
        return name;
    }
}
