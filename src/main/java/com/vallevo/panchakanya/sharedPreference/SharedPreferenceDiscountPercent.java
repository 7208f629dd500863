package com.vallevo.panchakanya.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores one discount percent per category name, in a preferences file separate from the offline
 * cache.
 */
public class SharedPreferenceDiscountPercent {
    SharedPreferences sharedPreferences;
    private static final String shared_pref = "shared_pref_data_product_discount";
    private static final String key_category = "key_category_";

    public SharedPreferenceDiscountPercent(Context context) {
        sharedPreferences = context.getSharedPreferences(shared_pref, Context.MODE_PRIVATE);
    }

    public void saveProductSubTotalDiscountPercent(String categoryName, float subTotalDiscountPercent) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key is "key_category_" plus the category name, e.g. "key_category_HDPE".
        editor.putFloat(key_category + categoryName, subTotalDiscountPercent);
        editor.commit();
        editor.apply();
    }

    public float getSubTotalDiscountPercent(String categoryName) {
        // Returns 0.0f when no discount has been saved for the category.
        return sharedPreferences.getFloat(key_category + categoryName, 0.0f);
    }

    public void clearDiscounts(String categoryName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key_category + categoryName);
        editor.commit();
        editor.apply();
    }

    /**
     * Removes every saved discount in this file, not just one category's.
     */
    public void clearDiscounts() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        editor.apply();
    }


}
