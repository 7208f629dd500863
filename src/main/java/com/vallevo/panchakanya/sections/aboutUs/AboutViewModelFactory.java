/*
 * Supplies AboutViewModel to ViewModelProviders with the repository it was given, since the view
 * model needs a constructor argument.
 */
package com.vallevo.panchakanya.sections.aboutUs;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.vallevo.panchakanya.data.repository.Repository;

/**
 * Creates AboutViewModel around the repository that InjectorUtility provides.
 */
public class AboutViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Repository repository;

    public AboutViewModelFactory(Repository repository) {
        this.repository = repository;
    }

    /**
     * modelClass is ignored: every call returns an AboutViewModel, so this factory suits only
     * requests for that class.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new AboutViewModel(repository);
    }
}
