/*
 * Fills the grid once from MenuHelper's items, and a tap sends the chosen MenuItem to MainActivity
 * in an intent extra. Banners come from GridViewModel as LiveData of Resource. The activity
 * attaches its observer first, then asks the view model to fetch, and passes each non-null data
 * list to the slider adapter.
 */
package com.vallevo.panchakanya.sections.gridMenu;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.BannerAdapter;
import com.vallevo.panchakanya.adapter.GridMenuAdapter;
import com.vallevo.panchakanya.adapter.SelectableRecycleViewAdapter;
import com.vallevo.panchakanya.base.BaseActivity;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.helper.MenuHelper;
import com.vallevo.panchakanya.model.Banner;
import com.vallevo.panchakanya.model.interfaces.MenuItem;
import com.vallevo.panchakanya.sections.main.MainActivity;
import com.vallevo.panchakanya.utility.InjectorUtility;

import java.util.List;

/**
 * Home screen: the banner slider over the grid of sections; a tile opens MainActivity on it.
 */
public class GridMenuActivity extends BaseActivity {

    /**
     * Kept as a field so the observer can hand it new banner lists.
     */
    private BannerAdapter bannerAdapter;
    private GridViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_menu);

        ViewPager sliderView = findViewById(R.id.sliderView);
        bannerAdapter = new BannerAdapter(this);
        sliderView.setAdapter(bannerAdapter);

        RecyclerView rvGridMenu = findViewById(R.id.rvGridMenu);
        // Three columns when R.bool.isTablet is true, otherwise two.
        rvGridMenu.setLayoutManager(new GridLayoutManager(this, getResources().getBoolean(R.bool.isTablet) ? 3 : 2));
        GridMenuAdapter adapter = new GridMenuAdapter(MenuHelper.fetchGridMenuItems(this));
        adapter.setRecyclerItemClickListener(new SelectableRecycleViewAdapter.RecyclerItemClickListener<MenuItem>() {
            @Override
            public void onItemClicked(MenuItem item) {
                Intent intent = new Intent(GridMenuActivity.this, MainActivity.class);
                // The item travels as a Parcelable extra under MainActivity.KEY_MENU_ITEM.
                intent.putExtra(MainActivity.KEY_MENU_ITEM, item);
                startActivity(intent);
            }
        });
        rvGridMenu.setAdapter(adapter);

        // The factory from InjectorUtility gets the application context, and ViewModelProviders
        // keeps the same GridViewModel across configuration changes such as rotation.
        viewModel = ViewModelProviders.of(this, InjectorUtility.provideGridViewModelFactory(getApplicationContext()))
                .get(GridViewModel.class);
        viewModel.getBanners().observe(this, new Observer<Resource<List<Banner>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<Banner>> resource) {
                // Stored banners come first, then the server's; an error keeps what is shown.
                if (resource.data != null) {
                    bannerAdapter.setBannerList(resource.data);
                }
            }
        });
        // Called after the observer is attached, so results the fetch posts reach the adapter.
        viewModel.fetchBanners();
    }
}
