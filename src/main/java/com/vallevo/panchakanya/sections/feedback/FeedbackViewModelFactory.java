/*
 * Supplies FeedbackViewModel to ViewModelProviders with the repository it was given, since the
 * view model needs a constructor argument.
 */
package com.vallevo.panchakanya.sections.feedback;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.vallevo.panchakanya.data.repository.Repository;

/**
 * Creates FeedbackViewModel around the repository that InjectorUtility provides.
 */
public class FeedbackViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Repository repository;

    public FeedbackViewModelFactory(Repository repository) {
        this.repository = repository;
    }

    /**
     * modelClass is ignored: every call returns a FeedbackViewModel, so this factory suits only
     * requests for that class.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new FeedbackViewModel(repository);
    }
}
