/*
 * Lets ViewModelProvider build a GridViewModel around the repository this factory holds. The stock
 * NewInstanceFactory would need a no-argument constructor instead.
 */
package com.vallevo.panchakanya.sections.gridMenu;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.vallevo.panchakanya.data.repository.Repository;

/**
 * Creates GridViewModel around the repository that InjectorUtility provides.
 */
public class GridViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Repository repository;

    public GridViewModelFactory(Repository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not consulted. Each call returns a new GridViewModel cast to T, so this
        // factory fits only that class.
        return (T) new GridViewModel(repository);
    }
}
