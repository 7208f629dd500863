/*
 * Wraps a single public double total value.
 */
package com.vallevo.panchakanya.model;

public class Total {
    public double totalValue;

    public Total(double totalValue) {
        this.totalValue = totalValue;
    }
}
