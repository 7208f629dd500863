/*
 * Forwards, through one MediatorLiveData, each Resource of banners that the repository emits. The
 * screen calls fetchBanners to attach the repository's stream and observes getBanners for the
 * results.
 */
package com.vallevo.panchakanya.sections.gridMenu;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.model.Banner;

import java.util.List;

/**
 * Relays the banners of the home screen from the repository.
 */
public class GridViewModel extends ViewModel {

    private Repository repository;
    private MediatorLiveData<Resource<List<Banner>>> banners = new MediatorLiveData<>();

    public GridViewModel(Repository repository) {
        this.repository = repository;
    }

    public void fetchBanners() {
        // MediatorLiveData observes its sources only while banners itself has active observers.
        // The repository's LiveData is therefore followed only while the screen is watching
        // getBanners.
        banners.addSource(repository.fetchBanners(), new Observer<Resource<List<Banner>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<Banner>> resource) {
                banners.setValue(resource);
            }
        });
    }

    public LiveData<Resource<List<Banner>>> getBanners() {
        return banners;
    }
}
