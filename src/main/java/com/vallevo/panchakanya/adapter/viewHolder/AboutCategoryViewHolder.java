/*
 * Holds the single image view of a category row, looked up once when the row view is created so
 * binding code can reuse it.
 */
package com.vallevo.panchakanya.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.vallevo.panchakanya.R;

public class AboutCategoryViewHolder extends RecyclerView.ViewHolder{

    public ImageView ivCategory;

    public AboutCategoryViewHolder(View view) {
        super(view);
        ivCategory = view.findViewById(R.id.ivCategory);

    }

}
