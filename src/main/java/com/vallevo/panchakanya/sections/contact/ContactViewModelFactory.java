/*
 * Supplies ContactViewModel to ViewModelProviders with the repository it was given, since the view
 * model needs a constructor argument.
 */
package com.vallevo.panchakanya.sections.contact;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.vallevo.panchakanya.data.repository.Repository;

/**
 * Creates ContactViewModel around the repository that InjectorUtility provides.
 */
public class ContactViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Repository repository;

    public ContactViewModelFactory(Repository repository) {
        this.repository = repository;
    }

    /**
     * modelClass is ignored: every call returns a ContactViewModel, so this factory suits only
     * requests for that class.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new ContactViewModel(repository);
    }
}
