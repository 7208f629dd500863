package com.vallevo.panchakanya.utility;

public class MathUtils {

    /**
     * @return product price * quantity
     */
    public static double getAmount(double price, int quantity) {
        // For example, 12.5 × 4 gives 50.0.
        return price * quantity;
    }

    /**
     * @param discountPercent 5.0, 10.0, 1.5
     * @param amount          item quantity * item price
     * @return discountedValue in double
     */
    public static double getDiscountAmt(float discountPercent, double amount) {
        // The percent is divided in float before widening to double, so 1.5 carries float
        // rounding. 10 percent of 250.0 gives 25.0.
        return (discountPercent / 100.0f) * amount;
    }

    /**
     * @param amount   subTotal, total etc
     * @param discount amount to deduct
     * @return total after deduction of discount
     */
    public static double getDiscountedAmt(double amount, double discount) {
        // There is no lower bound, so a discount larger than the amount gives a negative result.
        return amount - discount;
    }
}
