/*
 * Wraps one private preferences file holding offline copies of the about-us and contact text, plus
 * page counters for news and for each product subcategory and category pair. Every setter opens an
 * editor, writes one key and calls commit, which writes synchronously before returning; every
 * getter returns a fixed default when its key is absent.
 */
package com.vallevo.panchakanya.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    SharedPreferences sharedPreferences;
    /**
     * Every instance opens this same file name, so separate SharedPreference objects read and
     * write the same data.
     */
    private static final String shared_pref = "shared_pref_data_offline";
    private static final String key_about_us = "key_about_us";
    private static final String key_contact_us = "key_contact_us";

    //news
    private static final String key_news_more_page_count = "key_news_more_page_count";

    //product
    private static final String key_product_more_page_count = "key_product_more_page_count";

    public SharedPreference(Context context) {
        sharedPreferences = context.getSharedPreferences(shared_pref, Context.MODE_PRIVATE);
    }

    public void setAboutData(String aboutData) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key_about_us, aboutData);
        editor.commit();
    }

    public String getAboutUsData() {
        // Defaults to an empty string until setAboutData has stored something.
        return sharedPreferences.getString(key_about_us, "");
    }

    public void setContactData(String contactData) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key_contact_us, contactData);
        editor.commit();
    }

    public String getContactData() {
        // Same default as getAboutUsData when no contact text was saved.
        return sharedPreferences.getString(key_contact_us, "");
    }

    public void setNewsMorePageCount(int pageCount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key_news_more_page_count, pageCount);
        editor.commit();
    }

    public int getNewsMoreCount() {
        // Zero when no news page count has been saved.
        return sharedPreferences.getInt(key_news_more_page_count, 0);
    }

    public void setProductMorePageCount(int pageCount, int categoryId, String subCategoryName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key joins prefix, subcategory name and category id, the last two with "_" between
        // them, so "Pipes" and category 2 give "key_product_more_page_count" + "Pipes_2", and "A1"
        // with category 2 and "A" with category 12 map to different keys.
        editor.putInt(key_product_more_page_count + subCategoryName + "_" + categoryId, pageCount);
        editor.commit();
    }

    public int getProductCount(int categoryId, String subCategoryName) {
        // Must build the key exactly as setProductMorePageCount does, or a saved count reads back
        // as the default 0.
        return sharedPreferences.getInt(key_product_more_page_count + subCategoryName + "_" + categoryId, 0);
    }
}
