/*
 * Shows one product category as an expandable list with a pipes group and a fittings group, filled
 * page by page from a fragment-scoped view model. fetchInitialData asks for the first page of each
 * group and the category total, and the observers registered in createObservable pass each result
 * into the adapter and switch between loading, data and error states. Scrolling down near the end
 * of the list asks for the next page of whichever group is expanded, with isApiCallInProgress
 * allowing one such request at a time. Quantity edits come back from the adapter through
 * quantityChanged, which saves them and reloads the total. Search, clear-search, clear-cart and
 * next controls drive the same fetches, and clearing all products also signals the parent's
 * refresh flag.
 */
package com.vallevo.panchakanya.sections.product;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.ProductListExpandableAdapter;
import com.vallevo.panchakanya.adapter.QuantityValueChangeListener;
import com.vallevo.panchakanya.base.BaseFragment;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.network.Status;
import com.vallevo.panchakanya.dialog.ClearDialog;
import com.vallevo.panchakanya.model.Product;
import com.vallevo.panchakanya.model.ProductRequest;
import com.vallevo.panchakanya.model.ProductWrapper;
import com.vallevo.panchakanya.model.SavedProduct;
import com.vallevo.panchakanya.model.Total;
import com.vallevo.panchakanya.sections.quotation.QuotationActivity;
import com.vallevo.panchakanya.utility.AnimUtils;
import com.vallevo.panchakanya.utility.InjectorUtility;
import com.vallevo.panchakanya.utility.Utility;
import com.vallevo.panchakanya.view.CustomEditText;
import com.vallevo.panchakanya.view.FontIcon;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends BaseFragment implements QuantityValueChangeListener {

    /**
     * Read from the arguments in onCreate; the id goes into every product and total request, and
     * the name into the total label and log tags.
     */
    private int categoryId;
    private String categoryName;

    /**
     * Titles of the two adapter groups, in the order they are added; the request type strings sent
     * to the view model are the singular "PIPE" and "FITTING" instead.
     */
    private final String PIPES = "PIPES";
    private final String FITTINGS = "FITTINGS";

    private FontIcon fiClear;
    private FontIcon fiSearch;

    private CustomEditText etxtSearch;
    private FloatingActionButton fabClear;

    private ImageView ivNext;

    private FloatingGroupExpandableListView exProducts;
    private ProductListExpandableAdapter adapter;

    /**
     * Group expanded most recently, or -1 before any group has been expanded; the expand listener
     * uses it to collapse the previous group.
     */
    private int lastExpandedPosition;
    private TextView txtTotal;
    private TextView txtTotalLabel;

    private QuotationOpenListener quotationOpenListener;
    /**
     * Becomes true on the first page success of either group, after which LOADING states no longer
     * bring up the loading view, so a refresh keeps the current list on screen.
     */
    private boolean oneDataIsLoaded;

    /**
     * Allows only one next-page request at a time; the scroll listener sets it before a request
     * and the more-data observers clear it on success or error.
     */
    private boolean isApiCallInProgress;


    private TextView txtDiscount;

    private ProductViewModel viewModel;

    private static final String ARG_CATEGORY_NAME = "ARG_CATEGORY_NAME";
    private static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";

    public ProductFragment() {
        // Required empty public constructor
        lastExpandedPosition = -1;
        oneDataIsLoaded = false;
        isApiCallInProgress = false;
    }

    /**
     * Puts the category in the argument bundle, which onCreate reads back, including when the
     * framework re-creates the fragment from its saved arguments.
     */
    public static ProductFragment newInstance(int categoryID, String categoryName) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryID);
        args.putString(ARG_CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getInt(ARG_CATEGORY_ID);
            categoryName = getArguments().getString(ARG_CATEGORY_NAME);
        }
        // Scoped to this fragment, so the same view model and its data outlive a configuration
        // change of the view.
        viewModel = ViewModelProviders.of(this, InjectorUtility.provideProductViewModelFactory(getContext()))
                .get(ProductViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_product, container, false);
    }

    @Override
    protected void initiateViews(View view) {
        super.initiateViews(view);

        //get all views
        fiClear = view.findViewById(R.id.fiClear);
        fiSearch = view.findViewById(R.id.fiSearch);
        etxtSearch = view.findViewById(R.id.etxtSearch);
        exProducts = view.findViewById(R.id.exProducts);
        fabClear = view.findViewById(R.id.fabClear);
        ivNext = view.findViewById(R.id.ivNext);
        txtTotalLabel = view.findViewById(R.id.txtGrandTotalLabel);
        // For a category named X the label reads "TOTAL X AMOUNT"; categoryName is null here if no
        // arguments were given.
        txtTotalLabel.setText("TOTAL " + categoryName + " AMOUNT");
        txtTotal = view.findViewById(R.id.txtTotal);
        txtDiscount = view.findViewById(R.id.txtDiscount);

        AnimUtils.blinkTextView(txtDiscount);

        //create exapandable list group
        List<String> list = new ArrayList<String>();
        list.add(PIPES);
        list.add(FITTINGS);

        // Group order here decides which group sits at PIPES_POSITION and FITTING_POSITION in the
        // adapter; the adapter reports quantity changes back to quantityChanged.
        adapter = new ProductListExpandableAdapter(list);
        adapter.setChangeListener(this);
        // The floating-group list takes its adapter wrapped in WrapperExpandableListAdapter.
        exProducts.setAdapter(new WrapperExpandableListAdapter(adapter));

        exProducts.setScrollingCacheEnabled(false);

        //collapse the previously expanded group when another one expands
        exProducts.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a second group collapses the first, so expanding groups one after
                // another leaves only one open; re-expanding the same group changes nothing.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    exProducts.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        //create animation for clear button
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.simple_grow);
        fabClear.setAnimation(animation);

        //set click listener
        fabClear.setOnClickListener(clickListener);
        ivNext.setOnClickListener(clickListener);
        fiClear.setOnClickListener(clickListener);
        fiSearch.setOnClickListener(clickListener);

        //set touch listener
        fiClear.setOnTouchListener(imageTouchListener);
        fiSearch.setOnTouchListener(imageTouchListener);

        // Any editor action, not only the search key, hides the keyboard and runs the search
        // button's branch; returning true consumes the action.
        etxtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Utility.hideKeyboard(getActivity());
                clickListener.onClick(fiSearch);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        fabClear.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden on pause and shown again in onResume or when the page becomes visible.
        fabClear.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof QuotationOpenListener) {
            quotationOpenListener = (QuotationOpenListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "Activity must implement QuotationOpenListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        quotationOpenListener = null;
        viewModel = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // fabClear is null until initiateViews runs, so a visibility hint that arrives before the
        // view exists is ignored.
        if (isVisibleToUser && fabClear != null && isResumed()) {
            fabClear.show();
        } else if (!isVisibleToUser && fabClear != null && !isVisible()) {
            fabClear.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void reloadBtnClicked() {
        // The reload button and pull-to-refresh both reload page one of each group and the total
        // with the current search text.
        fetchInitialData();
    }

    @Override
    protected void onRefreshing() {
        fetchInitialData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is cleared before observing so a page request left pending from an earlier view
        // cannot block paging. The observers live as long as this view, so a new view does not add
        // to those of the one before.
        isApiCallInProgress = false;
        createObservable();
        fetchInitialData();
    }

    private void fetchInitialData() {
        // Each call starts over at page 1 with pageItemCount items, so it replaces rather than
        // extends the adapter's lists through the SUCCESS branches below.
        viewModel.fetchProductPipe(new ProductRequest(etxtSearch.getText().toString(), categoryId, "PIPE", 1, pageItemCount));
        viewModel.fetchProductFitting(new ProductRequest(etxtSearch.getText().toString(), categoryId, "FITTING", 1, pageItemCount));
        viewModel.fetchTotalCategory(categoryId);
    }

    private void createObservable() {
        viewModel.getProductPipe().observe(getViewLifecycleOwner(), new Observer<Resource<ProductWrapper>>() {
            @Override
            public void onChanged(@Nullable Resource<ProductWrapper> resource) {
                switch (resource.status) {
                    case LOADING:
                        // Loading is shown only while the pipe result carries no products and
                        // nothing has loaded yet, so cached pipe data is not hidden behind the
                        // loading view.
                        if (resource.data == null || resource.data.getProducts().size() == 0) {
                            Log.d("Pipe_loading" + categoryName, "" + (!oneDataIsLoaded ? "0" : "1"));
                            if (!oneDataIsLoaded) {
                                showLoading();
                            }
                        }
                        break;
                    case SUCCESS:
                        // Replaces the whole pipe list and installs a fresh scroll listener, whose
                        // last first-visible position starts again at 0.
                        ArrayList<Product> products = (ArrayList<Product>) resource.data.getProducts();
                        adapter.setProductPipe(products);
                        setScrollable();
                        oneDataIsLoaded = true;
                        showData();
                        break;
                    case ERROR:
                        // A generic server error appears only when the resource has no message and
                        // no products to show; an error with a message or with products gets no
                        // error view here.
                        if (resource.message == null && (resource.data == null || resource.data.getProducts().size() == 0)) {
                            showErrorMsg("Error Contacting Server");
                        }
                        break;
                }
            }
        });
        viewModel.getProductFitting().observe(getViewLifecycleOwner(), new Observer<Resource<ProductWrapper>>() {
            @Override
            public void onChanged(@Nullable Resource<ProductWrapper> resource) {
                switch (resource.status) {
                    case LOADING:
                        // Unlike the pipe branch, this shows loading whenever nothing has loaded
                        // yet, whether or not the resource already carries data.
                        Log.d("Fitting_loading" + categoryName, "" + (!oneDataIsLoaded ? "0" : "1"));
                        if (!oneDataIsLoaded) {
                            showLoading();
                        }
                        break;
                    case SUCCESS:
                        ArrayList<Product> products = (ArrayList<Product>) resource.data.getProducts();
                        adapter.setProductFittings(products);
                        // Expanding fittings triggers the expand listener, which collapses the
                        // pipes group if it was the one expanded before.
                        exProducts.expandGroup(ProductListExpandableAdapter.FITTING_POSITION);
                        oneDataIsLoaded = true;
                        showData();
                        break;
                    case ERROR:
                        if (resource.message == null && (resource.data == null || resource.data.getProducts().size() == 0)) {
                            showErrorMsg("Error Contacting Server");
                        }
                        break;
                }
            }
        });
        viewModel.getProductPipeMoreData().observe(getViewLifecycleOwner(), new Observer<Resource<ProductWrapper>>() {
            @Override
            public void onChanged(@Nullable Resource<ProductWrapper> resource) {
                // LOADING is ignored, so isApiCallInProgress stays true until SUCCESS or ERROR
                // arrives; both clear it so paging can continue.
                if (resource.status == Status.SUCCESS) {
                    ArrayList<Product> products = (ArrayList<Product>) resource.data.getProducts();
                    // Appends to the pipe list instead of replacing it, unlike the first-page
                    // observer.
                    adapter.addProductPipe(products);
                    isApiCallInProgress = false;
                } else if (resource.status == Status.ERROR) {
                    isApiCallInProgress = false;
                    showMsg(resource.message);
                }
            }
        });

        viewModel.getProductFittingMoreData().observe(getViewLifecycleOwner(), new Observer<Resource<ProductWrapper>>() {
            @Override
            public void onChanged(@Nullable Resource<ProductWrapper> resource) {
                if (resource.status == Status.SUCCESS) {
                    ArrayList<Product> products = (ArrayList<Product>) resource.data.getProducts();
                    adapter.addProductFittings(products);
                    Log.d("data_added", "" + products.size());
                    isApiCallInProgress = false;
                } else if (resource.status == Status.ERROR) {
                    isApiCallInProgress = false;
                    showMsg(resource.message);
                }
            }
        });

        viewModel.getTotalCategory().observe(getViewLifecycleOwner(), new Observer<Total>() {
            @Override
            public void onChanged(@Nullable Total total) {
                if (total != null) {
                    // Shown with thousands separators, no decimals and a "/-" suffix; a null total
                    // shows "0/-".
                    txtTotal.setText(Utility.formatWithCommaWithoutDecimal(total.totalValue) + "/-");
                } else {
                    txtTotal.setText("0/-");
                }
            }
        });

        ((ProductContainerFragment) getParentFragment()).getRefreshData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean shouldRefresh) {
                // Only true triggers a reload; false is the value the flag is reset to after a
                // clear-all.
                if (shouldRefresh) {
                    fetchInitialData();
                }
            }
        });
    }

    //touch listener for hold button color change
    private View.OnTouchListener imageTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the color changes: returning false leaves the event unconsumed so the click
            // listener still fires.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    FontIcon fi = (FontIcon) v;
                    fi.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    fi.invalidate();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    FontIcon fi = (FontIcon) v;
                    fi.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColorLight));
                    fi.invalidate();
                    break;
                }
            }
            return false;
        }
    };


    //click listener
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fabClear:
                    ClearDialog dialog = new ClearDialog();
                    dialog.setBtnClickListener(new ClearDialog.BtnClickListener() {
                        @Override
                        public void btnClicked(ClearDialog.BtnType type) {
                            switch (type) {
                                case CLEAR:
                                    // Deletes this category's saved products and then reloads this
                                    // fragment's lists and total so they reflect the deletion.
                                    viewModel.deleteProductCategoryWise(categoryId);
                                    fetchInitialData();
                                    break;
                                case CLEAR_ALL:
                                    // Setting the parent's flag to true makes every observer of
                                    // it, this fragment's included, call fetchInitialData;
                                    // resetting it to false right away means an observer attached
                                    // later receives false and does not reload.
                                    viewModel.deleteAllProducts();
                                    ((ProductContainerFragment) getParentFragment()).setRefreshData(true);
                                    ((ProductContainerFragment) getParentFragment()).setRefreshData(false);
                                    break;
                            }
                        }
                    });
                    dialog.show(getChildFragmentManager(), ClearDialog.class.getSimpleName());
                    break;
                case R.id.ivNext:
                    Intent intent = new Intent(getActivity(), QuotationActivity.class);
                    startActivity(intent);
                    break;
                case R.id.fiClear:
                    // With an empty box there is no filter to remove, so no request is made.
                    if (etxtSearch.getText().toString().isEmpty()) {
                        return;
                    }
                    etxtSearch.setText("");
                    // Reloads page one of both groups and the total without a search term.
                    fetchInitialData();
                    break;
                case R.id.fiSearch:
                    if (etxtSearch.getText().toString().isEmpty()) {
                        return;
                    }
                    // Only the two product lists are reloaded for the search; the category total
                    // is not requested again.
                    viewModel.fetchProductPipe(new ProductRequest(etxtSearch.getText().toString().trim(), categoryId, "PIPE", 1, pageItemCount));
                    viewModel.fetchProductFitting(new ProductRequest(etxtSearch.getText().toString().trim(), categoryId, "FITTING", 1, pageItemCount));
                    break;
            }
        }
    };

    //add scroll listener
    private void setScrollable() {
        exProducts.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Clearing focus when a touch scroll starts takes focus away from any field, such
                // as the search box or a quantity input, before rows move.
                if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFocus = getActivity().getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging only runs while scrolling down, meaning the first visible row moved
                // forward since the last call.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    // Fires within four rows of the end, for example 8 visible rows starting at
                    // row 38 of 50 gives 46 >= 46.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount - 4) {
                        if (Utility.isNetworkAvailable(getContext()) && !isApiCallInProgress) {
                            // The page is requested for pipes when that group is expanded and for
                            // fittings otherwise, and only while the view model reports a next
                            // page for that type.
                            if (exProducts.isGroupExpanded(ProductListExpandableAdapter.PIPES_POSITION)) {
                                if (viewModel.getTotalNextPagePipe() > 0) {
                                    isApiCallInProgress = true;
                                    // The next page number is derived from rows already loaded,
                                    // for example 40 pipes with 20 per page gives 40 / 20 + 1 = 3.
                                    viewModel.fetchMoreProductPipe(new ProductRequest(etxtSearch.getText().toString().trim(), categoryId, "PIPE", adapter.getChildrenCount(ProductListExpandableAdapter.PIPES_POSITION) / pageItemCount + 1, pageItemCount));
                                }
                            } else {
                                if (viewModel.getTotalNextPageFitting() > 0) {
                                    isApiCallInProgress = true;
                                    viewModel.fetchMoreProductFitting(new ProductRequest(etxtSearch.getText().toString().trim(), categoryId, "FITTING", adapter.getChildrenCount(ProductListExpandableAdapter.FITTING_POSITION) / pageItemCount + 1, pageItemCount));
                                }
                            }
                        }

                    }
                }
                // Updated on every scroll callback, so the direction check compares against the
                // previous callback only.
                mLastFirstVisibleItem = firstVisibleItem;
            }

        });

    }

    @Override
    public void quantityChanged(int quantity, double amount, Product product) {
        // Saves the product with its new quantity and amount, then requests the category total,
        // which reaches txtTotal through the total observer.
        viewModel.saveProduct(new SavedProduct(product, quantity, amount));
        viewModel.fetchTotalCategory(categoryId);
    }

    /**
     * onAttach requires the hosting activity to implement this and throws otherwise; the reference
     * is cleared again in onDetach.
     */
    public interface QuotationOpenListener {
        void openQuotationPage();
    }
}
