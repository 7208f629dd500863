/*
 * Calls the given listener from RecyclerView scroll callbacks once the list can move no further
 * down.
 */
package com.vallevo.panchakanya.view;

import android.support.v7.widget.RecyclerView;

/**
 * Reports a downward scroll that has reached the end of the list.
 */
public class RecyclerViewScrollEndListener extends RecyclerView.OnScrollListener {

    private final ScrollEndReachListener listener;

    public RecyclerViewScrollEndListener(ScrollEndReachListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy > 0 skips upward scrolls and the zero-movement call made after layout, so a short
        // list that fits on screen does not report an end.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            listener.scrollEndReached();
        }
    }

    public interface ScrollEndReachListener {
        void scrollEndReached();
    }
}
