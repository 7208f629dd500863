/*
 * Shows the about screen, a text block above a grid of categories, filled from AboutViewModel's
 * LiveData. onCreate obtains the view model through a factory, initiateViews builds the grid with
 * an empty adapter, and onActivityCreated attaches the observer and starts the first fetch;
 * refresh and reload repeat that fetch. The observer maps each Resource status to the loading,
 * data or error states from BaseFragment. A tapped category is passed to the host activity, which
 * onAttach requires to implement CategorySelectionListener.
 */
package com.vallevo.panchakanya.sections.aboutUs;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.AboutCategoryAdapter;
import com.vallevo.panchakanya.adapter.SelectableRecycleViewAdapter;
import com.vallevo.panchakanya.base.BaseFragment;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.model.AboutWrapper;
import com.vallevo.panchakanya.model.Category;
import com.vallevo.panchakanya.utility.InjectorUtility;
import com.vallevo.panchakanya.view.CustomTextView;

import java.util.ArrayList;

public class AboutFragment extends BaseFragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach, so a click arriving while detached
     * is dropped by the null check below.
     */
    CategorySelectionListener listener;
    /**
     * Grid column count on phones; tablets use 3 instead, see initiateViews.
     */
    private final int SPAN_COUNT = 2;
    AboutViewModel viewModel;
    CustomTextView txtAboutUs;
    RecyclerView rvAboutUsCategories;
    private AboutCategoryAdapter aboutCategoryAdapter;

    public AboutFragment() {
        // Required empty public constructor
    }


    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AboutViewModelFactory aboutViewModelFactory = InjectorUtility.provideAboutViewModelFactory(getContext());
        // Scoped to this fragment, so the same view model and its data survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this, aboutViewModelFactory).get(AboutViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_about, inflater, container, savedInstanceState);
    }

    @Override
    protected void initiateViews(View view) {
        super.initiateViews(view);
        txtAboutUs = view.findViewById(R.id.txtAboutUs);
        rvAboutUsCategories = view.findViewById(R.id.rvAboutUsCategories);
        // A fixed size lets RecyclerView skip re-measuring itself when items change, and disabling
        // nested scrolling keeps the grid from handling scroll gestures on its own.
        rvAboutUsCategories.setHasFixedSize(true);
        rvAboutUsCategories.setNestedScrollingEnabled(false);

        // R.bool.isTablet selects 3 columns, otherwise SPAN_COUNT gives 2; for example, 5
        // categories fill phone rows of 2, 2 and 1.
        int spanCount = getResources().getBoolean(R.bool.isTablet) ? 3 : SPAN_COUNT;
        rvAboutUsCategories.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Starts empty; a SUCCESS update in the observer replaces the items with the fetched
        // categories.
        aboutCategoryAdapter = new AboutCategoryAdapter(new ArrayList<Category>());
        rvAboutUsCategories.setAdapter(aboutCategoryAdapter);

        aboutCategoryAdapter.setRecyclerItemClickListener(new SelectableRecycleViewAdapter.RecyclerItemClickListener<Category>() {
            @Override
            public void onItemClicked(Category category) {
                if (listener != null) {
                    listener.categorySelected(category);
                }
            }
        });
    }

    @Override
    protected void onRefreshing() {
        // Pull-to-refresh and the reload button both start a new fetch, and each call adds another
        // repository source to the view model's mediator.
        viewModel.fetchAboutData();
    }

    @Override
    protected void reloadBtnClicked() {
        viewModel.fetchAboutData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is bound to this fragment's lifecycle, so it stops receiving updates once
        // the fragment is destroyed; the fetch that follows feeds it.
        createObserver();
        viewModel.fetchAboutData();

    }

    private void createObserver() {
        viewModel.getAboutData().observe(this, new Observer<Resource<AboutWrapper>>() {
            @Override
            public void onChanged(@Nullable Resource<AboutWrapper> aboutWrapperResource) {
                switch (aboutWrapperResource.status) {
                    case LOADING:
                        // The spinner shows only while no about content exists, so content already
                        // on screen stays visible during a refresh.
                        if(aboutWrapperResource.data == null || aboutWrapperResource.data.getAbout()==null) {
                            showLoading();
                        }
                        break;

                    case SUCCESS:
                        // Both the wrapper and its about part are required; without either, "No
                        // Data" is shown even if categories arrived.
                        if (aboutWrapperResource.data != null) {
                            if (aboutWrapperResource.data.getAbout() != null) {
                                txtAboutUs.setText(aboutWrapperResource.data.getAbout().getContent());
                                aboutCategoryAdapter.setListItems(aboutWrapperResource.data.getCategories());
                                showData();
                            }else {
                                showErrorMsg("No Data");
                            }
                        }else {
                            showErrorMsg("No Data");
                        }

                        break;

                    case ERROR:
                        // An error that arrives after content was loaded keeps showing that
                        // content instead of the message.
                        if(aboutWrapperResource.data == null || aboutWrapperResource.data.getAbout() == null) {
                            showErrorMsg(aboutWrapperResource.message);
                        }
                        else {
                            showData();
                        }

                        break;
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive category clicks.
        if (context instanceof CategorySelectionListener) {
            listener = (CategorySelectionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement CategorySelectionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
