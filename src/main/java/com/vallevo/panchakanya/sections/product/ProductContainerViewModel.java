/*
 * Holds the category stream the product screen observes and fills it from the repository's online
 * or offline category loads. Each fetch call attaches another repository source to one
 * MediatorLiveData, which copies every emitted resource into the single stream returned by
 * getCategories.
 */
package com.vallevo.panchakanya.sections.product;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.model.Category;

import java.util.List;

public class ProductContainerViewModel extends ViewModel {

    /**
     * No source is ever removed, so every source added by either fetch keeps forwarding values,
     * and the latest emission from any of them is what observers see.
     */
    private MediatorLiveData<Resource<List<Category>>> categories = new MediatorLiveData<>();
    private Repository repository;

    public ProductContainerViewModel(Repository repository) {
        this.repository = repository;
    }

    public void fetchCategories() {
        categories.addSource(repository.fetchCategories(), new Observer<Resource<List<Category>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<Category>> listResource) {
                // MediatorLiveData only forwards source values while categories itself has an
                // active observer.
                categories.setValue(listResource);
            }
        });
    }

    public void fetchOfflineCategories() {
        categories.addSource(repository.fetchOfflineCategories(), new Observer<Resource<List<Category>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<Category>> listResource) {
                categories.setValue(listResource);
            }
        });
    }

    public LiveData<Resource<List<Category>>> getCategories() {
        return categories;
    }

}
