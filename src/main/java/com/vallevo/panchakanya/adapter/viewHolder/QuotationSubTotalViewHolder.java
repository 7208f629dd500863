package com.vallevo.panchakanya.adapter.viewHolder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevo.panchakanya.R;

/**
 * Plain holder, not a RecyclerView.ViewHolder, for the subtotal, discount and total views; it
 * keeps no reference to the view passed in.
 */
public class QuotationSubTotalViewHolder {
    public TextView txtSubTotal, txtDiscountAmt, txtTotal;
    public EditText etxtDiscount;

    public QuotationSubTotalViewHolder(View view) {
        txtSubTotal = (TextView) view.findViewById(R.id.txtSubTotal);
        etxtDiscount = (EditText) view.findViewById(R.id.etxtDiscount);
        txtDiscountAmt = (TextView) view.findViewById(R.id.txtDiscountAmt);
        txtTotal = (TextView) view.findViewById(R.id.txtTotal);
    }


}
