/*
 * Caches the views of a product row: logo, title, price, the editable quantity field and the
 * amount text. They are looked up once per inflated view so the adapter binding a product can read
 * the quantity input and write the amount without searching the layout again.
 */
package com.vallevo.panchakanya.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.view.CustomEditText;

public class ProductItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivProductLogo;
    public TextView txtTitle, txtPrice, txtAmount;
    public CustomEditText etxtQuantity;

    public ProductItemViewHolder(View v) {
        super(v);
        ivProductLogo = v.findViewById(R.id.ivProductLogo);
        txtTitle = v.findViewById(R.id.txtTitle);
        txtPrice = v.findViewById(R.id.txtPrice);
        etxtQuantity = v.findViewById(R.id.etxtQuantity);
        txtAmount = v.findViewById(R.id.txtAmount);
    }

}
