/*
 * Lets ViewModelProvider make SplashViewModel with the repository given to this factory, rather
 * than by a no-argument constructor.
 */
package com.vallevo.panchakanya.sections.splash;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.vallevo.panchakanya.data.repository.Repository;

/**
 * Creates SplashViewModel around the repository that InjectorUtility provides.
 */
public class SplashViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Repository repository;

    public SplashViewModelFactory(Repository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass plays no part; each call builds a new SplashViewModel cast to T.
        return (T) new SplashViewModel(repository);
    }
}
