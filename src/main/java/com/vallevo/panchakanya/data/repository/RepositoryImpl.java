/*
 * Repository that serves the app's screens by combining a remote API with local DAOs and two
 * shared-preference stores, covering news, about and contact data, banners, categories, products,
 * saved quotation items and per-category discounts. Each network-backed read builds a
 * NetworkBoundResource subclass with four hooks. createCall starts the request on the network
 * executor and returns its handler at once. saveCallResult writes the parsed response into a DAO
 * or preference. loadFromLocalStorage reads the cache on the disk executor into a MutableLiveData.
 * shouldFetch is true here in every case. Local-only operations also run on the disk executor and
 * hand results back through postValue, and paging counts written during a save are what later
 * local loads read back.
 */
package com.vallevo.panchakanya.data.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vallevo.panchakanya.data.database.BannerDao;
import com.vallevo.panchakanya.data.database.CategoryDao;
import com.vallevo.panchakanya.data.database.NewsDao;
import com.vallevo.panchakanya.data.database.ProductDao;
import com.vallevo.panchakanya.data.database.SavedProductDao;
import com.vallevo.panchakanya.data.network.ApiRequest;
import com.vallevo.panchakanya.data.network.ApiUrlHelper;
import com.vallevo.panchakanya.data.network.GenericRequestHandler;
import com.vallevo.panchakanya.data.network.NetworkBoundResource;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.exeption.NoDataException;
import com.vallevo.panchakanya.model.About;
import com.vallevo.panchakanya.model.AboutWrapper;
import com.vallevo.panchakanya.model.AppVersion;
import com.vallevo.panchakanya.model.Banner;
import com.vallevo.panchakanya.model.Category;
import com.vallevo.panchakanya.model.ContactUs;
import com.vallevo.panchakanya.model.FeedbackRequest;
import com.vallevo.panchakanya.model.News;
import com.vallevo.panchakanya.model.NewsWrapper;
import com.vallevo.panchakanya.model.Pager;
import com.vallevo.panchakanya.model.Product;
import com.vallevo.panchakanya.model.ProductRequest;
import com.vallevo.panchakanya.model.ProductWrapper;
import com.vallevo.panchakanya.model.SavedProduct;
import com.vallevo.panchakanya.model.Total;
import com.vallevo.panchakanya.parser.AboutParser;
import com.vallevo.panchakanya.parser.AppVersionParser;
import com.vallevo.panchakanya.parser.BannerParser;
import com.vallevo.panchakanya.parser.CategoryParser;
import com.vallevo.panchakanya.parser.ContactParser;
import com.vallevo.panchakanya.parser.FeedbackParser;
import com.vallevo.panchakanya.parser.NewsListParser;
import com.vallevo.panchakanya.parser.NewsParser;
import com.vallevo.panchakanya.parser.ProductParser;
import com.vallevo.panchakanya.request.RequestHelper;
import com.vallevo.panchakanya.sharedPreference.SharedPreference;
import com.vallevo.panchakanya.sharedPreference.SharedPreferenceDiscountPercent;
import com.vallevo.panchakanya.utility.AppExecutors;
import com.vallevo.panchakanya.utility.GsonUtils;
import com.vallevo.panchakanya.utility.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepositoryImpl extends BaseRepository implements Repository {

    /**
     * Single shared repository. It is filled on the first getInstance call and returned unchanged
     * afterwards.
     */
    private static RepositoryImpl sInstance;
    /**
     * Stores and preferences are set once in the constructor. Every method body reaches them
     * through these fields, including the anonymous resource classes.
     */
    NewsDao newsDao;
    BannerDao bannerDao;
    SharedPreference sharedPreference;
    CategoryDao categoryDao;
    ProductDao productDao;
    SavedProductDao savedProductDao;
    SharedPreferenceDiscountPercent sharedPreferenceDiscountPercent;

    /**
     * Private so that instances come only through getInstance. Executors and the request client
     * pass to the base class, which exposes them as mExecutors and networkRequest.
     */
    private RepositoryImpl(NewsDao newsDao, BannerDao bannerDao, CategoryDao categoryDao,
                           ProductDao productDao, SavedProductDao savedProductDao,
                           SharedPreference sharedPreference,
                           SharedPreferenceDiscountPercent discountPercent,
                           ApiRequest apiRequest, AppExecutors appExecutors) {
        super(apiRequest, appExecutors);
        this.newsDao = newsDao;
        this.bannerDao = bannerDao;
        this.sharedPreference = sharedPreference;
        this.categoryDao = categoryDao;
        this.productDao = productDao;
        this.savedProductDao = savedProductDao;
        this.sharedPreferenceDiscountPercent = discountPercent;
    }

    /**
     * Returns the one repository for the app. Only the first call's arguments are used, and any
     * DAOs or preferences passed in later calls are ignored.
     */
    public static synchronized RepositoryImpl getInstance(NewsDao newsDao,
                                                          BannerDao bannerDao,
                                                          CategoryDao categoryDao,
                                                          ProductDao productDao,
                                                          SavedProductDao savedProductDao,
                                                          SharedPreference preference,
                                                          SharedPreferenceDiscountPercent percent,
                                                          ApiRequest apiRequest,
                                                          AppExecutors appExecutor) {
        // The null check decides creation. Once sInstance is set, the lock block is skipped
        // entirely and the existing object is returned.
        if (sInstance == null) {
            synchronized (LOCK) {
                sInstance = new RepositoryImpl(newsDao,
                        bannerDao,
                        categoryDao,
                        productDao,
                        savedProductDao,
                        preference,
                        percent,
                        apiRequest,
                        appExecutor);
            }
        }
        return sInstance;
    }

    /**
     * Loads one page of news from the server while keeping every page fetched so far in the news
     * table. For example, page 1 with 10 items clears the table and stores 10 rows. Page 2 then
     * adds 10 more, and the local load afterwards yields all 20 together with the stored count of
     * remaining pages.
     */
    @Override
    public LiveData<Resource<NewsWrapper>> fetchNews(final int pageNo, final int itemsPerPage) {
        // The flag is true only for page 1. Every later page is built with false.
        return new NetworkBoundResource<NewsWrapper, NewsWrapper>(pageNo < 2) {
            @Override
            protected void saveCallResult(@NonNull NewsWrapper newsWrapper) {
                // Only the first page clears the table, so a fresh listing replaces the old cache.
                // Pages 2 and up append to the rows earlier pages stored.
                if (pageNo == 1)
                    newsDao.deleteNews();
                newsDao.storeNews(newsWrapper.getNewsList());
                // The remaining page count is kept in preferences so that loadFromLocalStorage can
                // rebuild a Pager without a network response.
                sharedPreference.setNewsMorePageCount(newsWrapper.getPager().totalNextPages);
            }

            @NonNull
            @Override
            protected LiveData<NewsWrapper> loadFromLocalStorage() {
                final MutableLiveData<NewsWrapper> newsWrapperLiveData = new MutableLiveData<>();
                // The DAO read runs on the disk executor. postValue is used because the value is
                // set from that background thread rather than the main thread.
                mExecutors.diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Returns every stored news row, not just the requested page, so the list
                        // grows as more pages are saved.
                        List<News> newsList = newsDao.fetchNewsData();
                        newsWrapperLiveData.postValue(new NewsWrapper(newsList,
                                new Pager(sharedPreference.getNewsMoreCount())));
                    }
                });

                return newsWrapperLiveData;
            }

            @NonNull
            @Override
            protected GenericRequestHandler<NewsWrapper> createCall() {
                // NewsListParser turns the raw response into a NewsWrapper that holds both the
                // list and its Pager, which saveCallResult relies on.
                final GenericRequestHandler<NewsWrapper> genericRequestHandler = new GenericRequestHandler<>(new NewsListParser());
                // The request runs on the network executor. The handler is returned before the
                // request finishes and receives the result later.
                mExecutors.networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The page number and page size reach the server only through the
                        // parameters built by RequestHelper.newsRequest.
                        networkRequest.getRequest(ApiUrlHelper.NEWS_URL,
                                null, RequestHelper.newsRequest(pageNo,
                                        itemsPerPage), genericRequestHandler);
                    }
                });
                return genericRequestHandler;
            }

            @Override
            protected boolean shouldFetch(@Nullable NewsWrapper newsWrapper) {
                // Always true, so the server is queried on every call whatever the cache holds.
                return true;
            }
        }.getAsLiveData();
    }

    /**
     * Reads one news item by id on the disk executor. The returned LiveData stays empty until that
     * read posts its result.
     */
    @Override
    public LiveData<News> fetchNewsFromDatabase(final int id) {
        final MutableLiveData<News> newsLiveData = new MutableLiveData<>();
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                News news = newsDao.fetchNews(id);
                newsLiveData.postValue(news);
            }
        });
        return newsLiveData;
    }

    /**
     * Fetches the detail of one news item and caches it. It reuses fetchNewsFromDatabase as its
     * local source, so the cached row with the same id is what gets read back.
     */
    @Override
    public LiveData<Resource<News>> fetchNewsFromServer(final int id) {
        return new NetworkBoundResource<News, News>() {

            @Override
            protected void saveCallResult(@NonNull News news) {
                // Stores a single item without deleting anything. The rows of the paged list stay
                // in the table alongside it.
                newsDao.storeNews(news);
            }

            @NonNull
            @Override
            protected LiveData<News> loadFromLocalStorage() {
                return fetchNewsFromDatabase(id);
            }

            @NonNull
            @Override
            protected GenericRequestHandler<News> createCall() {
                final GenericRequestHandler<News> genericRequestHandler = new GenericRequestHandler<>(new NewsParser());
                mExecutors.networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        networkRequest.getRequest(ApiUrlHelper.NEWS_DETAIL_URL,
                                null, RequestHelper.newsDetailRequest(id), genericRequestHandler);
                    }
                });
                return genericRequestHandler;
            }

            @Override
            protected boolean shouldFetch(@Nullable News news) {
                return true;
            }
        }.getAsLiveData();
    }

    /**
     * Clears every news row on the disk executor. The method returns before the delete has run.
     */
    @Override
    public void deleteNotices() {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                newsDao.deleteNews();
            }
        });
    }

    /**
     * Fetches the about page. Its response carries both an About object and the category list, so
     * one call refreshes two caches: the About JSON in preferences and the category table.
     */
    @Override
    public LiveData<Resource<AboutWrapper>> fetchAboutUs() {
        return new NetworkBoundResource<AboutWrapper, AboutWrapper>(true) {
            @Override
            protected void saveCallResult(@NonNull AboutWrapper aboutWrapper) {
                // Preferences hold the About object only as the JSON string that GsonUtils
                // produces. loadFromLocalStorage parses it back.
                sharedPreference.setAboutData(GsonUtils.toJson(aboutWrapper.getAbout()));
                // Delete then insert, so categories missing from the response disappear.
                // fetchCategories writes the same table, so whichever save runs last decides its
                // contents.
                categoryDao.deleteCategories();
                categoryDao.insertCategory(aboutWrapper.getCategories());
            }

            @NonNull
            @Override
            protected LiveData<AboutWrapper> loadFromLocalStorage() {
                final MutableLiveData<AboutWrapper> aboutMutableLiveData = new MutableLiveData<>();
                mExecutors.diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Rebuilds the About object from the stored JSON and pairs it with the
                        // current category rows. These rows may have been written by
                        // fetchCategories rather than by this method.
                        About about = GsonUtils.fromJson(sharedPreference.getAboutUsData(),
                                About.class);
                        aboutMutableLiveData.postValue(new AboutWrapper(about,
                                categoryDao.fetchCategories()));
                    }
                });


                return aboutMutableLiveData;
            }

            @NonNull
            @Override
            protected GenericRequestHandler<AboutWrapper> createCall() {
                final GenericRequestHandler<AboutWrapper> genericRequestHandler = new GenericRequestHandler<>(new AboutParser());
                mExecutors.networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        networkRequest.getRequest(ApiUrlHelper.ABOUT_URL, null,
                                null, genericRequestHandler);
                    }
                });
                return genericRequestHandler;
            }

            @Override
            protected boolean shouldFetch(@Nullable AboutWrapper aboutWrapper) {
                return true;
            }
        }.getAsLiveData();
    }

    /**
     * The response type is String while the result type is ContactUs. ContactParser's output is
     * saved verbatim in preferences and turned into a ContactUs only when the local load parses
     * it.
     */
    @Override
    public LiveData<Resource<ContactUs>> fetchContactUs() {
        return new NetworkBoundResource<ContactUs, String>(true) {
            @Override
            protected void saveCallResult(@NonNull String data) {
                // Stored exactly as received. Any change to the shape of ContactUs therefore
                // affects how previously cached strings are read.
                sharedPreference.setContactData(data);
            }

            @NonNull
            @Override
            protected LiveData<ContactUs> loadFromLocalStorage() {
                final MutableLiveData<ContactUs> contactUsMutableLiveData = new MutableLiveData<>();
                mExecutors.diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Parses the cached string with GsonUtils on the disk executor before
                        // posting it.
                        ContactUs contactUs = GsonUtils.fromJson(sharedPreference.getContactData(),
                                ContactUs.class);
                        contactUsMutableLiveData.postValue(contactUs);
                    }
                });

                return contactUsMutableLiveData;
            }

            @NonNull
            @Override
            protected GenericRequestHandler<String> createCall() {
                final GenericRequestHandler<String> genericRequestHandler = new GenericRequestHandler<>(new ContactParser());
                mExecutors.networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        networkRequest.getRequest(ApiUrlHelper.CONTACT_URL,
                                null, null, genericRequestHandler);
                    }
                });
                return genericRequestHandler;
            }

            @Override
            protected boolean shouldFetch(@Nullable ContactUs contactUs) {
                return true;
            }
        }.getAsLiveData();
    }

    /**
     * Posts feedback to the server. Only the request matters here: saveCallResult stores nothing,
     * and loadFromLocalStorage offers no cached value.
     */
    @Override
    public LiveData<Resource> saveFeedback(final FeedbackRequest request) {
        return new NetworkBoundResource(false) {

            @Override
            protected void saveCallResult(@NonNull Object data) {

            }

            @NonNull
            @Override
            protected LiveData loadFromLocalStorage() {
                return null;
            }

            @NonNull
            @Override
            protected GenericRequestHandler createCall() {
                final GenericRequestHandler genericRequestHandler = new GenericRequestHandler<>(new FeedbackParser());
                mExecutors.networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A POST, unlike the reads above. The body comes from
                        // RequestHelper.feedbackRequest applied to the caller's FeedbackRequest.
                        networkRequest.postRequest(ApiUrlHelper.FEEBACK_URL, null,
                                RequestHelper.feedbackRequest(request), genericRequestHandler);
                    }
                });
                return genericRequestHandler;
            }

            @Override
            protected boolean shouldFetch(@Nullable Object data) {
                return true;
            }
        }.getAsLiveData();
    }

    /**
     * Keeps the banner table as a mirror of the last server response.
     */
    @Override
    public LiveData<Resource<List<Banner>>> fetchBanners() {
        return new NetworkBoundResource<List<Banner>, List<Banner>>(true) {
            @Override
            protected void saveCallResult(@NonNull List<Banner> data) {
                // Delete before insert, so banners dropped on the server are also dropped locally.
                bannerDao.deleteBanners();
                bannerDao.insertBanners(data);
            }

            @NonNull
            @Override
            protected LiveData<List<Banner>> loadFromLocalStorage() {
                final MutableLiveData<List<Banner>> listMutableLiveData = new MutableLiveData<>();
                mExecutors.diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        listMutableLiveData.postValue(bannerDao.getBanners());
                    }
                });

                return listMutableLiveData;
            }

            @NonNull
            @Override
            protected GenericRequestHandler<List<Banner>> createCall() {
                final GenericRequestHandler<List<Banner>> genericRequestHandler = new GenericRequestHandler<>(new BannerParser());
                mExecutors.networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        networkRequest.getRequest(ApiUrlHelper.BANNER_URL,
                                null, null, genericRequestHandler);
                    }
                });
                return genericRequestHandler;
            }

            @Override
            protected boolean shouldFetch(@Nullable List<Banner> bannerList) {
                return true;
            }
        }.getAsLiveData();
    }

    /**
     * Same replace-the-table flow as fetchBanners, applied to categories. It shares that table
     * with fetchAboutUs.
     */
    @Override
    public LiveData<Resource<List<Category>>> fetchCategories() {
        return new NetworkBoundResource<List<Category>, List<Category>>(true) {
            @Override
            protected void saveCallResult(@NonNull List<Category> data) {
                categoryDao.deleteCategories();
                categoryDao.insertCategory(data);
            }

            @NonNull
            @Override
            protected LiveData<List<Category>> loadFromLocalStorage() {
                final MutableLiveData<List<Category>> categoryMutableLiveData = new MutableLiveData<>();
                mExecutors.diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        categoryMutableLiveData.postValue(categoryDao.fetchCategories());
                    }
                });

                return categoryMutableLiveData;
            }

            @NonNull
            @Override
            protected GenericRequestHandler<List<Category>> createCall() {
                final GenericRequestHandler<List<Category>> genericRequestHandler = new GenericRequestHandler<>(new CategoryParser());
                mExecutors.networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        networkRequest.getRequest(ApiUrlHelper.CATEGORIES_URL,
                                null, null, genericRequestHandler);
                    }
                });
                return genericRequestHandler;
            }

            @Override
            protected boolean shouldFetch(@Nullable List<Category> categoryList) {
                return true;
            }
        }.getAsLiveData();
    }

    /**
     * Category list without any network call. For example, 3 stored rows post a success. An empty
     * table posts an error that wraps NoDataException and still carries the empty list.
     */
    @Override
    public LiveData<Resource<List<Category>>> fetchOfflineCategories() {
        final MutableLiveData<Resource<List<Category>>> categoryMutableLiveData = new MutableLiveData<>();
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                List<Category> categoryList = categoryDao.fetchCategories();
                if (categoryList.size() > 0) {
                    categoryMutableLiveData.postValue(Resource.success(categoryList));
                } else {
                    categoryMutableLiveData.postValue(Resource.error(new NoDataException(), categoryList));
                }
            }
        });
        return categoryMutableLiveData;
    }

    /**
     * Loads the first page of products for a category and subcategory, optionally filtered by
     * name. A non-empty name selects search mode both when saving and when reading back.
     */
    @Override
    public LiveData<Resource<ProductWrapper>> fetchProduct(final ProductRequest productRequest) {
        return new NetworkBoundResource<ProductWrapper, ProductWrapper>(true) {
            @Override
            protected void saveCallResult(@NonNull ProductWrapper response) {
                // Search results are merged with saveProducts and nothing is cleared, so a search
                // leaves the browse listing intact. A null or empty name takes the other branch,
                // which replaces only the rows of this category and subcategory.
                if ((productRequest.getName() != null && !productRequest.getName().isEmpty())) {
                    productDao.saveProducts(response.getProducts());
                } else {
                    productDao.deleteAndInsert(productRequest.getCategoryId(), productRequest.getSubCategory(),
                            response.getProducts());
                }
                // The remaining page count is stored per category and subcategory pair. It is
                // written in search mode as well.
                sharedPreference.setProductMorePageCount(response.getPager().totalNextPages,
                        productRequest.getCategoryId(), productRequest.getSubCategory());
            }

            @NonNull
            @Override
            protected MutableLiveData<ProductWrapper> loadFromLocalStorage() {
                final MutableLiveData<ProductWrapper> dataMutableLiveData = new MutableLiveData<>();
                mExecutors.diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<Product> productList = new ArrayList<>();
                        // Reads the cache with the same name test that saveCallResult used, so a
                        // search reads back through the search query and a plain browse reads the
                        // category list.
                        if (productRequest.getName() != null && !productRequest.getName().isEmpty()) {
                            productList = productDao.getSearchedProductList(productRequest.getCategoryId(),
                                    productRequest.getSubCategory(), productRequest.getName());
                        } else {
                            productList = productDao.getProductList(productRequest.getCategoryId(),
                                    productRequest.getSubCategory());
                        }
                        // Each product is given the quantity already saved for it in the
                        // quotation. This costs one DAO query per product, so 20 products mean 20
                        // lookups.
                        for (Product product : productList) {
                            product.setQuantity(savedProductDao.getQuantityOfProduct(product.getProductId()));
                        }
                        // The Pager comes from the stored count for this category and subcategory,
                        // not from the response.
                        dataMutableLiveData.postValue(new ProductWrapper(productList,
                                new Pager(sharedPreference.getProductCount(productRequest.getCategoryId(),
                                        productRequest.getSubCategory()))));
                    }
                });
                return dataMutableLiveData;
            }

            @NonNull
            @Override
            protected GenericRequestHandler<ProductWrapper> createCall() {
                final GenericRequestHandler<ProductWrapper> genericRequestHandler = new GenericRequestHandler<>(new ProductParser());
                mExecutors.networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        networkRequest.getRequest(ApiUrlHelper.PRODUCTS_URL,
                                null, RequestHelper.productRequest(productRequest),
                                genericRequestHandler);
                    }
                });
                return genericRequestHandler;
            }

            @Override
            protected boolean shouldFetch(@Nullable ProductWrapper productWrapper) {
                return true;
            }
        }.getAsLiveData();
    }

    /**
     * Loads a further page of products. It only appends through saveProducts and reads nothing
     * back locally, so it depends on fetchProduct having filled the cache.
     */
    @Override
    public LiveData<Resource<ProductWrapper>> fetchMoreProducts(final ProductRequest productRequest,
                                                                final boolean isSearch) {
        return new NetworkBoundResource<ProductWrapper, ProductWrapper>() {
            @Override
            protected void saveCallResult(@NonNull ProductWrapper response) {
                productDao.saveProducts(response.getProducts());
                // Searches leave the stored page count untouched. Only browsing updates the count
                // for this category and subcategory.
                if (!isSearch) {
                    sharedPreference.setProductMorePageCount(response.getPager().totalNextPages,
                            productRequest.getCategoryId(), productRequest.getSubCategory());
                }
            }

            @NonNull
            @Override
            protected GenericRequestHandler<ProductWrapper> createCall() {
                final GenericRequestHandler<ProductWrapper> genericRequestHandler = new GenericRequestHandler<>(new ProductParser());
                mExecutors.networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        networkRequest.getRequest(ApiUrlHelper.PRODUCTS_URL,
                                null, RequestHelper.productRequest(productRequest),
                                genericRequestHandler);
                    }
                });
                return genericRequestHandler;
            }

            @NonNull
            @Override
            protected LiveData<ProductWrapper> loadFromLocalStorage() {
                // No local load for this resource. Results reach the caller only from the network
                // response.
                return null;
            }

            @Override
            protected boolean shouldFetch(@Nullable ProductWrapper productWrapper) {
                return true;
            }
        }.getAsLiveData();
    }

    /**
     * Sums the saved products' amounts for one category through the DAO and wraps the figure in a
     * Total.
     */
    @Override
    public LiveData<Total> fetchCategoryTotalFromDataBase(final int categoryId) {
        final MutableLiveData<Total> data = new MutableLiveData<>();
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                data.postValue(new Total(savedProductDao.getTotalAmountOfCategory(categoryId)));
            }
        });
        return data;
    }

    /**
     * Records the quantity the user picked for a product. A quantity of 0 removes the saved row,
     * and any other quantity passes the product to saveSelectedProduct.
     */
    @Override
    public void saveSelectedProduct(final SavedProduct product) {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                if (product.getQuantity() == 0) {
                    savedProductDao.deleteProduct(product.getProductId());
                } else {
                    savedProductDao.saveSelectedProduct(product);
                }
            }
        });
    }

    /**
     * Groups saved quotation items by category name. Each category's list gets one extra
     * SavedProduct appended at the end, built from the category name, 0.0 and that category's
     * subtotal discount percent. For example, a category with 2 saved items maps to a list of 3.
     */
    @Override
    public LiveData<Map<String, List<SavedProduct>>> fetchSavedQuotationData() {
        final MutableLiveData<Map<String, List<SavedProduct>>> data = new MutableLiveData<>();
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                List<Category> categories = savedProductDao.getStoredCategoriesOfProducts();
                // HashMap, so the map gives no particular order of categories to its readers.
                Map<String, List<SavedProduct>> categoryMap = new HashMap<>();
                for (Category category : categories) {
                    List<SavedProduct> productList = savedProductDao.getStoredProducts(category.getCategoryId());
                    // Inserting at index size() appends, so the extra entry is always the last
                    // element of that category's list.
                    productList.add(productList.size(), new SavedProduct(category.getCategoryName(),
                            0.0, sharedPreferenceDiscountPercent.getSubTotalDiscountPercent(
                            category.getCategoryName())));
                    categoryMap.put(category.getCategoryName(), productList);
                }
                data.postValue(categoryMap);
            }
        });

        return data;
    }

    /**
     * Computes the quotation's grand total. For each category, the amounts of its saved products
     * are summed. The discount is found with that category's stored percent, subtracted through
     * MathUtils, and the result is added to the running total. For example, items of 100 and 50
     * give a subtotal of 150. getDiscountAmt works out the discount on 150, getDiscountedAmt
     * subtracts it, and that result is what gets added.
     */
    @Override
    public LiveData<Total> fetchGrandTotalForQuotation() {
        final MutableLiveData<Total> data = new MutableLiveData<>();
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                List<Category> categories = savedProductDao.getStoredCategoriesOfProducts();
                double amt, discountedAmt, discountAmt;
                double grandTotal = 0;
                for (Category category : categories) {
                    // Reset for each category so that every discount applies only to its own
                    // category's subtotal.
                    amt = 0;
                    List<SavedProduct> productList = savedProductDao.getStoredProducts(category.getCategoryId());
                    for (SavedProduct product : productList) {
                        amt = amt + product.getAmount();
                    }
                    // Discount percents are looked up by category name, matching the key used by
                    // saveDiscountPercent.
                    discountAmt = MathUtils.getDiscountAmt(sharedPreferenceDiscountPercent.getSubTotalDiscountPercent(category.getCategoryName()), amt);
                    discountedAmt = MathUtils.getDiscountedAmt(amt, discountAmt);
                    grandTotal = grandTotal + discountedAmt;
                }
                data.postValue(new Total(grandTotal));
            }
        });

        return data;
    }


    /**
     * Search against the local product table only. It always posts a success, even for an empty
     * result, and fills in each product's saved quantity the same way fetchProduct does.
     */
    @Override
    public LiveData<Resource<ProductWrapper>> fetchProductSearchDatabase(final ProductRequest productRequest) {
        final MutableLiveData<Resource<ProductWrapper>> dataMutableLiveData = new MutableLiveData<>();
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                List<Product> productList = productDao.getSearchedProductList(productRequest.getCategoryId(),
                        productRequest.getSubCategory(), productRequest.getName());
                for (Product product : productList) {
                    product.setQuantity(savedProductDao.getQuantityOfProduct(product.getProductId()));
                }
                // No Pager is attached, because this search has no notion of further pages.
                dataMutableLiveData.postValue(Resource.success(new ProductWrapper(productList, null)));
            }
        });
        return dataMutableLiveData;
    }

    /**
     * Removes the saved quotation row for one product on the disk executor.
     */
    @Override
    public void deleteSavedProduct(final Product product) {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                savedProductDao.deleteProduct(product.getProductId());
            }
        });
    }

    /**
     * Clears a category from the quotation. The category's name is looked up first because
     * discounts are keyed by name, while saved products are keyed by id.
     */
    @Override
    public void deleteProductFromCategory(final int categoryId) {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                savedProductDao.deleteProductFromCategory(categoryId);
                // Looks up the name from the category table. This works only while that category
                // is still stored there.
                sharedPreferenceDiscountPercent.clearDiscounts(categoryDao.fetchCategoryName(categoryId));
            }
        });
    }

    /**
     * Empties the quotation completely, both the saved products and every stored discount.
     */
    @Override
    public void deleteAllProducts() {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                savedProductDao.deleteAllProduct();
                sharedPreferenceDiscountPercent.clearDiscounts();
            }
        });
    }

    /**
     * Sends the device token to the server and caches nothing. It reuses FeedbackParser to read
     * the server's reply.
     */
    @Override
    public LiveData<Resource> saveDeviceToken(final String token) {
        return new NetworkBoundResource(false) {

            @NonNull
            @Override
            protected GenericRequestHandler createCall() {
                final GenericRequestHandler
                        genericRequestHandler = new GenericRequestHandler<>(new FeedbackParser());
                mExecutors.networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        networkRequest.postRequest(ApiUrlHelper.SAVE_DEVICE_TOKEN_URL, null,
                                RequestHelper.requestDeviceTokenParams(token), genericRequestHandler);
                    }
                });
                return genericRequestHandler;
            }

            @NonNull
            @Override
            protected LiveData loadFromLocalStorage() {
                return null;
            }

            @Override
            protected void saveCallResult(@NonNull Object data) {

            }

            @Override
            protected boolean shouldFetch(@Nullable Object data) {
                return true;
            }
        }.getAsLiveData();
    }

    /**
     * Asks the server for app version information. Nothing is stored, so each call depends
     * entirely on the network response.
     */
    @Override
    public LiveData<Resource<AppVersion>> fetchAppVersion() {
        return new NetworkBoundResource<AppVersion, AppVersion>(false) {

            @NonNull
            @Override
            protected GenericRequestHandler<AppVersion> createCall() {
                final GenericRequestHandler<AppVersion> genericRequestHandler = new GenericRequestHandler<>(new AppVersionParser());
                mExecutors.networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        networkRequest.getRequest(ApiUrlHelper.GET_APP_VERSION,
                                null, null,
                                genericRequestHandler);
                    }
                });
                return genericRequestHandler;
            }

            @NonNull
            @Override
            protected LiveData<AppVersion> loadFromLocalStorage() {
                return null;
            }

            @Override
            protected void saveCallResult(@NonNull AppVersion data) {

            }

            @Override
            protected boolean shouldFetch(@Nullable AppVersion data) {
                return true;
            }
        }.getAsLiveData();
    }

    /**
     * Stores a category's subtotal discount percent on the disk executor. fetchSavedQuotationData
     * and fetchGrandTotalForQuotation read it back by the same category name.
     */
    @Override
    public void saveDiscountPercent(final String categoryName, final float discountPercent) {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                sharedPreferenceDiscountPercent.saveProductSubTotalDiscountPercent(categoryName, discountPercent);

            }
        });

    }
}
