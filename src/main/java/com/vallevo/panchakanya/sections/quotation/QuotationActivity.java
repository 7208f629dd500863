/*
 * Shows the quotation screen: it sets activity_quotation as content, runs the base class's
 * initViews once the layout exists, and sets the title from menu_quotation.
 */
package com.vallevo.panchakanya.sections.quotation;

import android.os.Bundle;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.base.BaseActivity;

public class QuotationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation);
        initViews();
        setTitle(getString(R.string.menu_quotation));
    }
}
