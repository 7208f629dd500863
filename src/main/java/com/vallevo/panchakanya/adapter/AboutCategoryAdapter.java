/*
 * Shows each Category as an image row in a RecyclerView. The inherited machinery inflates
 * layout_about_category_item for every row and wraps it in an AboutCategoryViewHolder. Binding
 * then loads the category picture into that holder, showing the placeholder logo until the image
 * arrives.
 */
package com.vallevo.panchakanya.adapter;

import android.view.View;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.viewHolder.AboutCategoryViewHolder;
import com.vallevo.panchakanya.data.network.ApiUrlHelper;
import com.vallevo.panchakanya.model.Category;
import com.vallevo.panchakanya.utility.Utility;

import java.util.List;

public class AboutCategoryAdapter extends SelectableRecycleViewAdapter<Category, AboutCategoryViewHolder> {

    public AboutCategoryAdapter(List<Category> categories) {
        super(categories);
    }

    @Override
    protected void customOnBindViewHolder(AboutCategoryViewHolder holder, int position) {

        Category category = getItem(position);

        // The image URL is the base path for the Category type joined to the category's image
        // name.
        Utility.loadImageIntoView(context, holder.ivCategory, R.drawable.category_placeholder_logo,
                ApiUrlHelper.getImageUrl(ApiUrlHelper.UrlType.Category) + category.getImageName());
    }

    @Override
    protected AboutCategoryViewHolder getViewHolder(View view, int viewType) {
        return new AboutCategoryViewHolder(view);
    }

    @Override
    protected int getItemLayoutResource(int viewType) {
        return R.layout.layout_about_category_item;
    }
}
