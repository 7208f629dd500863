/*
 * Receives a product's edited quantity and the amount recomputed for it.
 */
package com.vallevo.panchakanya.adapter;

import com.vallevo.panchakanya.model.Product;

public interface QuantityValueChangeListener {

    void quantityChanged(int quantity, double amount, Product product);
}
