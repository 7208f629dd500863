/*
 * Base for fragments that show one of three panes: loading, error or content. createView inflates
 * the shared base layout and places the subclass layout inside its content pane. onViewCreated
 * then binds the panes, swipe-to-refresh and the reload button. The show methods post visibility
 * changes to the main thread and also stop the refresh spinner. Subclasses override onRefreshing
 * and reloadBtnClicked to reload data; every pane is null-checked, so layouts without some of them
 * still work.
 */
package com.vallevo.panchakanya.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.exeption.VersionOutdatedException;
import com.vallevo.panchakanya.utility.AppExecutors;
import com.vallevo.panchakanya.utility.Utility;

public class BaseFragment extends Fragment {
    protected View mainLayout, layoutErrorLoading, layoutLoading, dataLayout;
    protected SwipeRefreshLayout mSwipeRefresh;
    protected TextView txtErrorMsg, txtReloadData;
    /**
     * Values kept for subclasses; nothing in this class reads them.
     */
    protected final int SPAN_COUNT = 2;
    protected final int pageItemCount = 40;

    /**
     * Helper a subclass can use when creating its view: the result is base_layout with the
     * subclass layout attached inside its dataLayout.
     */
    protected View createView(final int layoutRes, LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.base_layout, container, false);
        // attachToRoot is true, so the subclass views become children of dataLayout and the state
        // methods hide or show them as a whole.
        inflater.inflate(layoutRes, mainView.findViewById(R.id.dataLayout), true);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the views only once the view exists; subclasses overriding initiateViews are
        // called from here.
        initiateViews(view);
    }

    protected void initiateViews(View view) {
        dataLayout = view.findViewById(R.id.dataLayout);
        layoutLoading = view.findViewById(R.id.layoutLoading);
        layoutErrorLoading = view.findViewById(R.id.layoutErrorLoading);
        txtErrorMsg = view.findViewById(R.id.txtErrorMsg);
        txtReloadData = view.findViewById(R.id.txtReloadData);
        mSwipeRefresh = view.findViewById(R.id.mSwipeRefresh);

        // Refresh is wired only when the layout has an mSwipeRefresh view.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // Without a connection onRefreshing is skipped, and showMsg stops the spinner
                    // that the swipe just started.
                    if (Utility.isNetworkAvailable(getContext())) {
                        onRefreshing();
                    } else {
                        showMsg("No Internet Connection");
                    }

                }
            });
        }
        if (txtReloadData != null) {
            txtReloadData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reloadBtnClicked();
                }
            });
        }
    }

    /**
     * Called on swipe only when the network is available; empty here, so a swipe does nothing
     * until a subclass overrides it.
     */
    protected void onRefreshing() {

    }

    /**
     * Sets the spinner to the given state; does nothing when the layout has no swipe view.
     */
    protected void showRefreshing(boolean refreshing) {
        if (mSwipeRefresh != null) {
            if (refreshing) {
                mSwipeRefresh.setRefreshing(true);
            } else {
                mSwipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Shows only the content pane and stops the refresh spinner, all inside the posted task.
     */
    protected void showData() {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (layoutLoading != null) {
                    layoutLoading.setVisibility(View.GONE);
                }
                if (layoutErrorLoading != null) {
                    layoutErrorLoading.setVisibility(View.GONE);
                }
                if (dataLayout != null) {
                    dataLayout.setVisibility(View.VISIBLE);
                }
                showRefreshing(false);
            }
        });
    }

    /**
     * Shows only the loading pane. It leaves the refresh spinner as it is, so a swipe refresh
     * keeps its own spinner.
     */
    protected void showLoading() {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (layoutLoading != null) {
                    layoutLoading.setVisibility(View.VISIBLE);
                }
                if (layoutErrorLoading != null) {
                    layoutErrorLoading.setVisibility(View.GONE);
                }
                if (dataLayout != null) {
                    dataLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the error pane with msg and the reload button, hides the others and stops the spinner.
     * The text and button are touched only when the error pane exists.
     */
    protected void showErrorMsg(final String msg) {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (layoutErrorLoading != null) {
                    if (txtErrorMsg != null) {
                        txtErrorMsg.setText(msg);
                        txtErrorMsg.setVisibility(View.VISIBLE);
                    }
                    if (txtReloadData != null) {
                        txtReloadData.setVisibility(View.VISIBLE);
                    }
                    layoutErrorLoading.setVisibility(View.VISIBLE);
                }

                if (layoutLoading != null) {
                    layoutLoading.setVisibility(View.GONE);
                }
                if (dataLayout != null) {
                    dataLayout.setVisibility(View.GONE);
                }
                showRefreshing(false);
            }
        });
    }

    /**
     * Called when the reload button is tapped; empty here, so subclasses supply the retry.
     */
    protected void reloadBtnClicked() {
    }

    /**
     * Same as showErrorMsg except the reload button is hidden, for errors a retry cannot fix.
     */
    protected void showErrorMsgNoRetryBtn(final String msg) {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (layoutErrorLoading != null) {
                    if (txtErrorMsg != null) {
                        txtErrorMsg.setText(msg);
                        txtErrorMsg.setVisibility(View.VISIBLE);
                    }
                    layoutErrorLoading.setVisibility(View.VISIBLE);
                }
                if (layoutLoading != null) {
                    layoutLoading.setVisibility(View.GONE);
                }
                if (dataLayout != null) {
                    dataLayout.setVisibility(View.GONE);
                }
                if (txtReloadData != null) {
                    txtReloadData.setVisibility(View.GONE);
                }
                showRefreshing(false);
            }
        });
    }


    protected void handleUpdateException(Exception e) {
        if (e instanceof VersionOutdatedException) {
        }
    }

    /**
     * The snackbar is anchored on dataLayout and a null message shows nothing.
     * showRefreshing(false) below runs right away on the calling thread, outside the posted task.
     */
    protected void showMsg(final String msg) {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (msg != null) {
                    Utility.showSnackBar(dataLayout, msg);
                }
            }
        });
        showRefreshing(false);
    }

}
