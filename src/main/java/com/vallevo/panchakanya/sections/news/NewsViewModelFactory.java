/*
 * Gives ViewModelProvider a way to build NewsViewModel with the repository passed in, which the
 * default no-argument construction cannot supply.
 */
package com.vallevo.panchakanya.sections.news;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.vallevo.panchakanya.data.repository.Repository;

/**
 * Creates NewsViewModel around the repository that InjectorUtility provides.
 */
public class NewsViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Repository repository;

    public NewsViewModelFactory(Repository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored; each call makes a new NewsViewModel and casts it to T.
        return (T) new NewsViewModel(repository);
    }
}
