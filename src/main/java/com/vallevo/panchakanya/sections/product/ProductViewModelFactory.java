/*
 * Lets ViewModelProvider create ProductViewModel with the repository this factory keeps, in place
 * of the default no-argument construction.
 */
package com.vallevo.panchakanya.sections.product;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.vallevo.panchakanya.data.repository.Repository;

/**
 * Creates ProductViewModel around the repository that InjectorUtility provides.
 */
public class ProductViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Repository repository;

    public ProductViewModelFactory(Repository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not looked at; every call builds a new ProductViewModel and casts it to T.
        return (T) new ProductViewModel(repository);
    }
}
