/*
 * Holds the about-screen data for AboutFragment in a MediatorLiveData that relays whatever the
 * repository's fetchAboutUs LiveData emits. The fragment reads it through getAboutData and starts
 * each load through fetchAboutData.
 */
package com.vallevo.panchakanya.sections.aboutUs;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.model.AboutWrapper;

public class AboutViewModel extends ViewModel {
    Repository repository;
    MediatorLiveData<Resource<AboutWrapper>> aboutData;

    public AboutViewModel(Repository repository) {
        aboutData = new MediatorLiveData<>();
        this.repository = repository;
    }

    /**
     * Copies each emission unchanged, so the fragment sees the repository's own LOADING, SUCCESS
     * and ERROR sequence.
     */
    private Observer<Resource<AboutWrapper>> aboutWrapper = new Observer<Resource<AboutWrapper>>() {
        @Override
        public void onChanged(@Nullable Resource<AboutWrapper> aboutWrapperResource) {
            aboutData.setValue(aboutWrapperResource);
        }
    };


    /**
     * Each call attaches a new repository LiveData, and earlier sources stay attached because none
     * is removed.
     */
    public void fetchAboutData() {
        LiveData<Resource<AboutWrapper>> source = repository.fetchAboutUs();
        aboutData.addSource(source, aboutWrapper);
    }


    public LiveData<Resource<AboutWrapper>> getAboutData() {
        return aboutData;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        aboutData.removeObserver(aboutWrapper);
        aboutData = null;
    }


}
