/*
 * Caches the image and three custom text views (date, title, subtitle) of a news row, looked up
 * once per inflated row view so each bind writes straight to these public fields.
 */
package com.vallevo.panchakanya.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.view.CustomTextView;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivNews;
    public CustomTextView txtDate, txtTitle, txtSubTitle;

    public NewsViewHolder(View view) {
        super(view);
        ivNews = view.findViewById(R.id.ivNews);
        txtDate = view.findViewById(R.id.txtDate);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtSubTitle = view.findViewById(R.id.txtSubTitle);
    }
}
