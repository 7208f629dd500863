/*
 * Base RecyclerView adapter that holds a list of items, sends a click on any row to an optional
 * listener along with the item at that row, and leaves drawing to subclasses through
 * customOnBindViewHolder. setListItems and addDataInList change the stored list in place and then
 * refresh the view.
 */
package com.vallevo.panchakanya.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableRecycleViewAdapter<S, T extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T> {

    RecyclerItemClickListener<S> recyclerItemClickListener;
    protected List<S> list = new ArrayList<>();


    public SelectableRecycleViewAdapter(List<S> list) {
        // Keeps the caller's list reference, so later clears and additions also change that list.
        this.list = list;
    }

    public void setRecyclerItemClickListener (RecyclerItemClickListener<S> listener){
        recyclerItemClickListener = listener;
    }

    public void setListItems(List<S> list){
        // A null list leaves the current items shown; otherwise the existing list is emptied and
        // refilled.
        if(list == null)return;
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addDataInList(List<S> sourceList){
        list.addAll(sourceList);
        notifyDataSetChanged();
    }

    public List<S> getList(){
        return list;
    }

    protected abstract void customOnBindViewHolder(T viewHolder, int position);

    @Override
    public void onBindViewHolder(T viewHolder, final int position) {
        // The click looks up the item at the position passed to this bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(recyclerItemClickListener != null){
                    recyclerItemClickListener.onItemClicked(list.get(position));
                }
            }
        });
        customOnBindViewHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    public S getItem(int position){
        return list.get(position);
    }

    @Override
    protected void clearList() {
       list.clear();
    }

    public interface RecyclerItemClickListener<S>{
        void onItemClicked(S item);
    }
}
