/*
 * Caches the subtotal, discount input, discount amount and total views of a quotation summary. It
 * is a plain object rather than a RecyclerView holder, so whoever creates it must keep the
 * reference.
 */
package com.vallevo.panchakanya.adapter.viewHolder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevo.panchakanya.R;

public class QuotationSubTotalViewHolder {
    public TextView txtSubTotal, txtDiscountAmt, txtTotal;
    public EditText etxtDiscount;

    public QuotationSubTotalViewHolder(View view) {
        txtSubTotal = view.findViewById(R.id.txtSubTotal);
        etxtDiscount = view.findViewById(R.id.etxtDiscount);
        txtDiscountAmt = view.findViewById(R.id.txtDiscountAmt);
        txtTotal = view.findViewById(R.id.txtTotal);
    }


}
