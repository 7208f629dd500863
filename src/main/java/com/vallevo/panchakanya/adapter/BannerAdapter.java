/*
 * Feeds banner images to a ViewPager, one page per Banner. setBannerList swaps the list and asks
 * the pager to refresh. getCount reports zero pages until a list is set. instantiateItem inflates
 * a page, loads its image scaled to fit, adds the page to the container and returns it. That
 * returned view is the page's key object, so isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package com.vallevo.panchakanya.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.data.network.ApiUrlHelper;
import com.vallevo.panchakanya.model.Banner;
import com.vallevo.panchakanya.utility.Utility;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    List<Banner> bannerList;
    Context context;
    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setBannerList is first called, counts as zero pages, so the pager
        // shows nothing.
        if (bannerList != null)
            return bannerList.size();
        return 0;
    }

    /**
     * Every page is re-created after notifyDataSetChanged, so a new list of the same length shows
     * its own images.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View bannerLayout = LayoutInflater.from(context).inflate(R.layout.layout_banner_item, container, false);
        ImageView imageView = bannerLayout.findViewById(R.id.ivBanner);
        // The pager only asks for positions below getCount, so bannerList is non-null and the
        // index is in range here.
        String url = ApiUrlHelper.getImageUrl(ApiUrlHelper.UrlType.Banner) + bannerList.get(position).getImageName();

        Utility.loadImageIntoViewFit(context,imageView,R.drawable.banner_placeholder,url);

        container.addView(bannerLayout);
        return bannerLayout;
    }

}
