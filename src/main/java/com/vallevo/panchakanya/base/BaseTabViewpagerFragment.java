/*
 * Base for fragments whose whole screen is a tab strip over a ViewPager. It inflates a fixed
 * container layout and binds both views; the subclass fills them in setUpViewPagerAndTabs.
 * Afterwards each created tab gets the custom layout's typeface and margin.
 */
package com.vallevo.panchakanya.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.view.CustomTabLayout;

public abstract class BaseTabViewpagerFragment extends BaseFragment {

    protected ViewPager viewPager;
    protected CustomTabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_viewpager_container, container, false);

    }

    /**
     * Replaces the base binding without calling super, so the loading, error and content fields
     * stay null and the inherited show methods change nothing here.
     */
    @Override
    public void initiateViews(View view) {
        viewPager = view.findViewById(R.id.sliderView);
        tabLayout = view.findViewById(R.id.tabLayout);
        setUpViewPagerAndTabs();
        // Runs after setUpViewPagerAndTabs so that it reaches every tab the subclass created.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tabLayout.setTypefaceAndMargin(tab.getPosition());
        }
    }

    /**
     * Must attach the adapter and tabs before returning; initiateViews styles whatever tabs exist
     * at that point.
     */
    public abstract void setUpViewPagerAndTabs();

}
