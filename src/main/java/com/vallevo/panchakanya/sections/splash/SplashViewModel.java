/*
 * Relays the repository's app-version result to the splash screen: fetchAppVersion adds the
 * repository's LiveData as a source of the appVersion mediator, and the shared observer copies
 * each emitted Resource into it for the activity to observe through getAppVersion.
 */
package com.vallevo.panchakanya.sections.splash;

import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.model.AppVersion;

public class SplashViewModel extends ViewModel {

    Repository repository;
    MediatorLiveData<Resource<AppVersion>> appVersion = new MediatorLiveData<>();
    private Observer<Resource<AppVersion>> observer = new Observer<Resource<AppVersion>>() {
        @Override
        public void onChanged(@Nullable Resource<AppVersion> appVersionResource) {
            appVersion.setValue(appVersionResource);
        }
    };

    public SplashViewModel(Repository repository) {
        this.repository = repository;
    }

    public void fetchAppVersion() {
        // Each call adds whatever LiveData repository.fetchAppVersion() returns as a source,
        // feeding it through the same observer.
        appVersion.addSource(repository.fetchAppVersion(), observer);
    }

    /**
     * Exposed as MutableLiveData, a supertype of the mediator.
     */
    public MutableLiveData<Resource<AppVersion>> getAppVersion() {
        return appVersion;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        appVersion.removeObserver(observer);
    }
}
