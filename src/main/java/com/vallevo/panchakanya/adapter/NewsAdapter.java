/*
 * Binds each News item into a list row. The row shows the item's formatted date, title and
 * summary, plus an image from the news image URL joined to the item's file name. logo_bg is shown
 * until the image loads.
 */
package com.vallevo.panchakanya.adapter;

import android.view.View;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.viewHolder.NewsViewHolder;
import com.vallevo.panchakanya.data.network.ApiUrlHelper;
import com.vallevo.panchakanya.model.News;
import com.vallevo.panchakanya.utility.DateUtility;
import com.vallevo.panchakanya.utility.Utility;

import java.util.List;

public class NewsAdapter extends SelectableRecycleViewAdapter<News, NewsViewHolder> {

    public NewsAdapter(List<News> newsList) {
        super(newsList);
    }

    @Override
    protected void customOnBindViewHolder(NewsViewHolder holder, int position) {

        News news = getItem(position);
        // DateUtility turns the stored news date into the text shown in the row.
        holder.txtDate.setText(DateUtility.getNewsDateString(news.getNewsDate()));
        holder.txtTitle.setText(news.getTitle());
        holder.txtSubTitle.setText(news.getSummary());
        Utility.loadImageIntoView(context, holder.ivNews, R.drawable.logo_bg,ApiUrlHelper.getImageUrl(ApiUrlHelper.UrlType.News) + news.getImageName());
    }

    @Override
    protected NewsViewHolder getViewHolder(View view, int viewType) {
        return new NewsViewHolder(view);
    }

    @Override
    protected int getItemLayoutResource(int viewType) {
        return R.layout.layout_news_item;
    }
}
