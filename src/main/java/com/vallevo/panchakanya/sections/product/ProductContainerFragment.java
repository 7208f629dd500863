/*
 * Fetches the product categories and shows one product page per category in a swipeable pager with
 * scrollable tabs, opening on the category passed in. The fragment subscribes to the view model's
 * category stream, then asks for either a network or an offline load depending on connectivity.
 * Each status the stream emits drives the screen: a loading state, a pager rebuilt from the
 * returned list, or an error message when nothing usable came back. The root view is kept when it
 * is created because the pager and tabs are only built later, once data arrives.
 */
package com.vallevo.panchakanya.sections.product;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.ViewPagerAdapter;
import com.vallevo.panchakanya.base.BaseFragment;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.model.Category;
import com.vallevo.panchakanya.utility.InjectorUtility;
import com.vallevo.panchakanya.utility.Utility;
import com.vallevo.panchakanya.view.CustomTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductContainerFragment extends BaseFragment {

    /**
     * Used when no selected id was passed; if no category matches the id, positionOfSelectedTab is
     * left unchanged (0 on first load), so the first tab opens.
     */
    public static final int SELECT_DEFAULT_CATEGORY = -1;
    private static final String ARG_SELECTED_ID = "ARG_SELECTED_ID";
    View view;
    protected ViewPager viewPager;
    protected CustomTabLayout tabLayout;
    ProductContainerViewModel viewModel;
    /**
     * Index of the tab to open, set while the pages are built and read in the deferred pager
     * selection.
     */
    int positionOfSelectedTab = 0;
    private int selectedCategoryId;

    /**
     * Holds whatever value was last given to setRefreshData and is exposed read-only through
     * getRefreshData.
     */
    MutableLiveData<Boolean> refreshData = new MutableLiveData<>();

    public static ProductContainerFragment newInstance(int selectedId) {
        ProductContainerFragment productContainerFragment = new ProductContainerFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED_ID, selectedId);
        productContainerFragment.setArguments(args);
        return productContainerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If no arguments bundle is set at all, selectedCategoryId keeps the int default of 0
            // rather than the -1 fallback.
            selectedCategoryId = getArguments().getInt(ARG_SELECTED_ID, SELECT_DEFAULT_CATEGORY);
        }
        // The view model is scoped to this fragment, so it and its category stream outlive
        // recreation of the fragment's view.
        viewModel = ViewModelProviders.of(this, InjectorUtility.provideProductContainerViewModelFactory(getContext())).get(ProductContainerViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(R.layout.fragment_tab_viewpager_container, inflater, container, savedInstanceState);
    }

    @Override
    protected void initiateViews(View view) {
        super.initiateViews(view);
        // Kept so initViews can find the pager and tabs when the categories arrive after creation.
        this.view = view;
    }

    private void initViews(List<Category> categoryList) {
        viewPager = view.findViewById(R.id.sliderView);
        tabLayout = view.findViewById(R.id.tabLayout);


        //Setup Tabs
        setUpViewPagerAndTabs(categoryList);

        //Set style for each tab
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabLayout.setTypefaceAndMargin(tabAt.getPosition());
        }
        // Posting defers the page change until the adapter and tabs set above have been applied.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(positionOfSelectedTab, true);
            }
        });
    }

    public void setUpViewPagerAndTabs(List<Category> categoryList) {

        ArrayList<Fragment> fragmentArrayList = new ArrayList<Fragment>();
        ArrayList<String> titleList = new ArrayList<String>();

        for (int i = 0; i < categoryList.size(); i++) {
            Category category = categoryList.get(i);
            // The page is built from getName while the tab title uses getCategoryName.
            fragmentArrayList.add(ProductFragment.newInstance(category.getCategoryId(), category.getName()));
            titleList.add(category.getCategoryName());

            // Example: for category ids 4, 7 and 9 with selectedCategoryId 7, the loop sets
            // positionOfSelectedTab to 1.
            if (category.getCategoryId() == selectedCategoryId) {
                positionOfSelectedTab = i;
            }
        }

        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragmentArrayList, titleList));
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // This creates the tabs from the adapter titles, so the per-tab styling in initViews must
        // run after this method.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is registered before the fetch starts.
        createObservable();
        // Chooses the network load when connected and the repository's offline load otherwise.
        if (Utility.isNetworkAvailable(getContext())) {
            viewModel.fetchCategories();
        } else {
            viewModel.fetchOfflineCategories();
        }
    }

    @Override
    protected void reloadBtnClicked() {
        // Reload always goes to the network source, whatever the connectivity.
        viewModel.fetchCategories();
    }

    private void createObservable() {

        // Tied to the view, so a recreated view replaces the observer instead of adding one.
        viewModel.getCategories().observe(getViewLifecycleOwner(), new Observer<Resource<List<Category>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<Category>> listResource) {
                switch (listResource.status) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        // Every SUCCESS builds a new adapter and a new set of tabs from the list.
                        initViews(listResource.data);
                        showData();
                        break;
                    case ERROR:
                        // An error that still carries a non-empty list shows no message and leaves
                        // the current screen as it is.
                        if (listResource.data == null || listResource.data.size() == 0)
                            showErrorMsg(listResource.message);
                        break;
                }
            }
        });
    }

    public LiveData<Boolean> getRefreshData() {
        return refreshData;
    }

    public void setRefreshData(Boolean refresh) {
        // LiveData.setValue must be called on the main thread.
        this.refreshData.setValue(refresh);
    }


}
