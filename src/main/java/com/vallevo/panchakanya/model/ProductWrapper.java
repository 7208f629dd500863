/*
 * Pairs a list of Product with a Pager object; both are kept as passed and returned by the
 * getters.
 */
package com.vallevo.panchakanya.model;

import java.util.List;

public class ProductWrapper {
    private List<Product> products;
    private Pager pager;

    public ProductWrapper(List<Product> products, Pager pager) {
        this.products = products;
        this.pager = pager;
    }

    public List<Product> getProducts() {
        return products;
    }

    public Pager getPager() {
        return pager;
    }
}
