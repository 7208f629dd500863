/*
 * Base for activities that switch one screen between loading, error and content panes. A subclass
 * sets its content view and then calls initViews to bind the toolbar and those panes. The show
 * methods post their visibility changes to the main thread through AppExecutors, so they can be
 * called from any thread, and each skips any pane the layout lacks. It also sets titles in Roboto
 * Light and makes the toolbar's up arrow act as back.
 */
package com.vallevo.panchakanya.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.app.PanchakanyaApp;
import com.vallevo.panchakanya.utility.AppExecutors;
import com.vallevo.panchakanya.utility.Utility;
import com.vallevo.panchakanya.view.CustomTypefaceSpan;

public class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    protected TextView txtErrorMsg, txtReloadData;
    protected View layoutErrorLoading, layoutLoading, dataLayout;
    private PanchakanyaApp app;
    protected RelativeLayout errMsgLayout;
    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (PanchakanyaApp) getApplication();
    }

    @Override
    public void setTitle(CharSequence newTitle) {
        // Wraps the title so a Roboto Light span can cover its full length; the font is read from
        // assets on each call.
        SpannableString mNewTitle = new SpannableString(newTitle);
        mNewTitle.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf")), 0, newTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(mNewTitle);
    }

    /**
     * Returns the text with one Roboto Light span over all of it, built the same way as setTitle,
     * for use in other text views.
     */
    protected SpannableString getSpannableLight(CharSequence joinedAmenities){
        SpannableString mNewTitle = new SpannableString(joinedAmenities);
        mNewTitle.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf")), 0, joinedAmenities.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mNewTitle;
    }

    /**
     * Must run after setContentView, since every lookup searches the activity's current layout;
     * until then the pane fields stay null and the show methods change nothing.
     */
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        txtErrorMsg = findViewById(R.id.txtErrorMsg);
        layoutLoading = findViewById(R.id.layoutLoading);
        layoutErrorLoading = findViewById(R.id.layoutErrorLoading);
        txtReloadData = findViewById(R.id.txtReloadData);
        // Same id as layoutErrorLoading, so both fields refer to one view.
        errMsgLayout = findViewById(R.id.layoutErrorLoading);
        dataLayout = findViewById(R.id.dataLayout);
    }

    public PanchakanyaApp getApp() {
        return app;
    }

    /**
     * Posted to the main thread; a null message shows nothing. The snackbar is anchored on the
     * toolbar field, which only initViews sets.
     */
    protected void showMsg(final String msg) {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (msg != null) {
                    Utility.showSnackBar(toolbar, msg);
                }
            }
        });
    }

    /**
     * Shows only the loading pane and hides the error and content panes.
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
     * Shows the error pane with msg in its text, hiding loading and content. The text is set only
     * when the error pane exists.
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
                    layoutErrorLoading.setVisibility(View.VISIBLE);
                }

                if (layoutLoading != null) {
                    layoutLoading.setVisibility(View.GONE);
                }
                if (dataLayout != null) {
                    dataLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Shows only the content pane; the last posted show call decides which pane remains visible.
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
            }
        });
    }

    /**
     * Lets the toolbar's up arrow behave like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
