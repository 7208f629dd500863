/*
 * Base RecyclerView adapter that inflates each row from the layout a subclass names for the view
 * type. It then hands the view to the subclass to wrap in a holder.
 */
package com.vallevo.panchakanya.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    Context context;

    public Context getContext() {
        return context;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent seen and then kept, so getContext returns
        // null until a row has been created.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(getItemLayoutResource(viewType), parent, false);

        return getViewHolder(view, viewType);
    }

    protected abstract T getViewHolder(View view, int viewType);

    protected abstract int getItemLayoutResource(int viewType);

    protected abstract void clearList();
}
