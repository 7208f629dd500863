/*
 * Declares the data operations the app's screens call. Most server-backed reads return LiveData
 * wrapping a Resource, while database reads such as category totals, stored news and saved
 * quotations return plain LiveData. Product loading takes a ProductRequest, and further pages go
 * through fetchMoreProducts with a flag that selects search mode. Saving, deleting and discount
 * updates on saved products return void, so callers get no result object from them.
 */
package com.vallevo.panchakanya.data.repository;

import android.arch.lifecycle.LiveData;

import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.model.AboutWrapper;
import com.vallevo.panchakanya.model.AppVersion;
import com.vallevo.panchakanya.model.Banner;
import com.vallevo.panchakanya.model.Category;
import com.vallevo.panchakanya.model.ContactUs;
import com.vallevo.panchakanya.model.FeedbackRequest;
import com.vallevo.panchakanya.model.News;
import com.vallevo.panchakanya.model.NewsWrapper;
import com.vallevo.panchakanya.model.Product;
import com.vallevo.panchakanya.model.ProductRequest;
import com.vallevo.panchakanya.model.ProductWrapper;
import com.vallevo.panchakanya.model.SavedProduct;
import com.vallevo.panchakanya.model.Total;

import java.util.List;
import java.util.Map;

public interface Repository {

    LiveData<Resource<AboutWrapper>> fetchAboutUs();
    LiveData<Resource<ContactUs>> fetchContactUs();
    LiveData<Resource<List<Banner>>> fetchBanners();
    LiveData<Resource<List<Category>>> fetchCategories();
    LiveData<Total> fetchCategoryTotalFromDataBase(int categoryId);
    LiveData<Resource<List<Category>>> fetchOfflineCategories();
    LiveData<Resource<ProductWrapper>> fetchProduct(final ProductRequest request);
    LiveData<Resource<ProductWrapper>> fetchProductSearchDatabase(final ProductRequest request);
    LiveData<Resource<ProductWrapper>> fetchMoreProducts(final ProductRequest request, boolean isSearch);
    LiveData<Resource<News>> fetchNewsFromServer(int newsId);
    LiveData<News> fetchNewsFromDatabase(int newsId);
    LiveData<Resource<NewsWrapper>> fetchNews(int page, int pageSize);
    /**
     * Both of these use the raw Resource type, so no payload type is declared for their results.
     */
    LiveData<Resource> saveDeviceToken(String deviceToken);
    LiveData<Resource> saveFeedback(FeedbackRequest feedbackRequest);

    void saveSelectedProduct(SavedProduct selectedProduct);
    /**
     * Saved products come back grouped in a map keyed by string, each key holding a list.
     */
    LiveData<Map<String, List<SavedProduct>>> fetchSavedQuotationData();
    void deleteProductFromCategory(int categoryId);
    void deleteSavedProduct(Product product);
    void deleteAllProducts();

    /**
     * Like the per-category total, this is a plain LiveData with no Resource status around it.
     */
    LiveData<Total> fetchGrandTotalForQuotation();

    LiveData<Resource<AppVersion>> fetchAppVersion();

    void saveDiscountPercent(String categoryName, float discountPercent);
    void deleteNotices();
}
