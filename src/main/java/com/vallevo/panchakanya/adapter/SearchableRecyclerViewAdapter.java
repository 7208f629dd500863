package com.vallevo.panchakanya.adapter;

import android.support.v7.widget.RecyclerView;

import com.vallevo.panchakanya.model.interfaces.SearchableModel;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchableRecyclerViewAdapter<S extends SearchableModel, V extends RecyclerView.ViewHolder> extends SelectableRecycleViewAdapter<S, V> {

    private List<S> inititalList;

    public SearchableRecyclerViewAdapter(List<S> list) {
        super(list);
        // Keeps an unfiltered copy so setQueryString can narrow the shown list and later restore
        // it.
        inititalList = new ArrayList<>(list);
    }

    @Override
    public void setListItems(List<S> list) {
        // The unfiltered copy is refreshed before the shown list, so a later query searches the
        // new items. A null list is ignored, as in the base adapter.
        if (list == null) return;
        inititalList.clear();
        inititalList.addAll(list);
        super.setListItems(list);
    }

    @Override
    public void addDataInList(List<S> list) {
        super.addDataInList(list);
        // The new items go into the unfiltered copy too, so items hidden by a query are kept.
        inititalList.addAll(list);
    }

    /**
     * A model is kept if any query is a case-insensitive substring of any of its searchable
     * strings. Each model is added at most once, and input order is preserved. Null or empty
     * queries show the whole list.
     */
    public void setQueryString(String[] queries){
        List<S> filteredList = new ArrayList<>();
        if(queries == null || queries.length == 0){
            filteredList = inititalList;
        }
        else{
            if(inititalList != null){
                for(S model : inititalList){
                    if(model != null){
                        boolean isAdded = false;
                        for(int i = 0; i < queries.length; i++){
                            for(String str : model.getSearchableStrings()){
                                if(str != null && str.toLowerCase().contains(queries[i].toLowerCase())){
                                    filteredList.add(model);
                                    isAdded = true;
                                    break;
                                }
                            }
                            if(isAdded){
                                break;
                            }
                        }
                    }
                }
            }
        }
        super.setListItems(filteredList);
    }
}
