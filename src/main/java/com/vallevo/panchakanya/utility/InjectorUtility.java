/*
 * Assembles the app's repository and the per-screen view model factories by hand.
 * provideRepository gathers the database DAOs, both preference wrappers, the network client and
 * the executors, and passes them to RepositoryImpl.getInstance. Each provide...ViewModelFactory
 * method calls it with the given context and wraps the result in that screen's factory. Nothing is
 * cached in this class, so every factory call repeats the whole assembly.
 */
package com.vallevo.panchakanya.utility;

import android.content.Context;

import com.vallevo.panchakanya.data.database.AppDatabase;
import com.vallevo.panchakanya.data.network.ApiRequest;
import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.data.repository.RepositoryImpl;
import com.vallevo.panchakanya.sections.aboutUs.AboutViewModelFactory;
import com.vallevo.panchakanya.sections.contact.ContactViewModelFactory;
import com.vallevo.panchakanya.sections.feedback.FeedbackViewModelFactory;
import com.vallevo.panchakanya.sections.gridMenu.GridViewModelFactory;
import com.vallevo.panchakanya.sections.news.NewsDetailViewModelFactory;
import com.vallevo.panchakanya.sections.news.NewsViewModelFactory;
import com.vallevo.panchakanya.sections.product.ProductContainerViewModelFactory;
import com.vallevo.panchakanya.sections.product.ProductViewModelFactory;
import com.vallevo.panchakanya.sections.quotation.QuotationViewModelFactory;
import com.vallevo.panchakanya.sections.splash.SplashViewModelFactory;
import com.vallevo.panchakanya.sharedPreference.SharedPreference;
import com.vallevo.panchakanya.sharedPreference.SharedPreferenceDiscountPercent;

public class InjectorUtility {

    /**
     * Builds new SharedPreference and SharedPreferenceDiscountPercent wrappers on each call; they
     * open the same files by name, so the stored data is shared even though the objects are not.
     */
    public static Repository provideRepository(Context context) {
        AppDatabase appDatabase = AppDatabase.getInstance(context);
        SharedPreference sharedPreference = new SharedPreference(context);
        ApiRequest apiRequest = ApiRequest.getInstance(context);
        AppExecutors appExecutors = AppExecutors.getInstance();

        SharedPreferenceDiscountPercent discountPercent = new SharedPreferenceDiscountPercent(context);

        // Argument order must match RepositoryImpl.getInstance's parameters: five DAOs, then the
        // two preference wrappers, the API client and the executors.
        return RepositoryImpl.getInstance(
                appDatabase.newsDao(),
                appDatabase.bannerDao(),
                appDatabase.categoryDao(),
                appDatabase.productDao(),
                appDatabase.savedProductDao(),
                sharedPreference,
                discountPercent,
                apiRequest,
                appExecutors);
    }

    /**
     * This and every factory method below follow one pattern: a new factory around whatever
     * provideRepository returns for the same context.
     */
    public static NewsViewModelFactory provideNewsViewModelFactory(Context context) {
        return new NewsViewModelFactory(provideRepository(context));
    }

    public static NewsDetailViewModelFactory provideNewsDetailViewModelFactory(Context context) {
        return new NewsDetailViewModelFactory(provideRepository(context));
    }

    public static AboutViewModelFactory provideAboutViewModelFactory(Context context) {
        return new AboutViewModelFactory(provideRepository(context));
    }

    public static ContactViewModelFactory provideContactViewModelFactory(Context context) {
        return new ContactViewModelFactory(provideRepository(context));
    }

    public static FeedbackViewModelFactory provideFeedbackViewModelFactory(Context context) {
        return new FeedbackViewModelFactory(provideRepository(context));
    }

    public static GridViewModelFactory provideGridViewModelFactory(Context context) {
        return new GridViewModelFactory(provideRepository(context));
    }

    public static ProductContainerViewModelFactory provideProductContainerViewModelFactory(Context context) {
        return new ProductContainerViewModelFactory(provideRepository(context));

    }

    public static ProductViewModelFactory provideProductViewModelFactory(Context context) {
        return new ProductViewModelFactory(provideRepository(context));
    }

    public static QuotationViewModelFactory provideQuotationViewModelFactory(Context context) {
        return new QuotationViewModelFactory(provideRepository(context));
    }

    /**
     * Called from SplashActivity.onCreate with the application context.
     */
    public static SplashViewModelFactory provideSplashViewModelFactpry(Context context) {
        return new SplashViewModelFactory(provideRepository(context));
    }
}
