/*
 * Keeps two product lists, pipe and fitting, each behind its own MediatorLiveData that passes on
 * values from repository LiveData sources. First-page fetches and searches hand each new source
 * through replaceSource, so the mediator drops the previous request's source before attaching the
 * next one. Every result that carries data updates that list's next-page count, which callers read
 * back through the getters. Paging fetches feed two separate mediators through shared observer
 * fields, and a per-category total follows a database source in the same replace-then-attach way.
 * clearData swaps in fresh list mediators, and onCleared drops every reference, after which no
 * fetch may run.
 */
package com.vallevo.panchakanya.sections.product;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.model.ProductRequest;
import com.vallevo.panchakanya.model.ProductWrapper;
import com.vallevo.panchakanya.model.SavedProduct;
import com.vallevo.panchakanya.model.Total;

public class ProductViewModel extends ViewModel {
    // Keeps the reference for the latest live data
    private MediatorLiveData<Resource<ProductWrapper>> productPipe=new MediatorLiveData<>();
    /**
     * Fed the same way as productPipe, by fetchProductFitting and fetchProductFittingSearch.
     */
    private MediatorLiveData<Resource<ProductWrapper>> productFitting=new MediatorLiveData<>();

    /**
     * Paged results from fetchMoreProductPipe and fetchMoreProductFitting land here, not in the
     * first-page mediators, through moreProductPipeObserver and moreProductFittingObserver.
     */
    private MediatorLiveData<Resource<ProductWrapper>> productPipeMoreData=new MediatorLiveData<>();
    private MediatorLiveData<Resource<ProductWrapper>> productFittingMoreData=new MediatorLiveData<>();

    private MediatorLiveData<Total> totalCategory=new MediatorLiveData<>();

    /**
     * Both start at 0 and are overwritten from getPager().totalNextPages whenever a result carries
     * data; the offline search paths set them to 1 instead.
     */
    private int totalNextPagePipe=0;
    private int totalNextPageFitting=0;

    private Repository repository;

    /**
     * The latest source of each list and of the total; a new fetch removes the one before, so an
     * earlier request can no longer overwrite a later one.
     */
    private LiveData<Resource<ProductWrapper>> pipeSource, fittingSource;
    private LiveData<Total> totalSource;

    public ProductViewModel(Repository repository) {
        this.repository = repository;
    }

    /**
     * Every call adds the repository result as the source of productPipe, in place of the source
     * of the call before, and removes it after its last value.
     */
    public void fetchProductPipe(ProductRequest request){
        final LiveData<Resource<ProductWrapper>> liveData=repository.fetchProduct(request);
        // The earlier request's source is detached before the new one is attached, so its late
        // values cannot overwrite this request's results; pipeSource may still point at a source
        // the counter already removed, and removing it again from the mediator does nothing.
        pipeSource=replaceSource(productPipe, pipeSource, liveData);
        productPipe.addSource(liveData, new Observer<Resource<ProductWrapper>>() {
            private int count=1;
            @Override
            public void onChanged(@Nullable Resource<ProductWrapper> productWrapperResource) {
                // The count starts at 1 and is raised before the check, so it reads 2, 3, 4 and 5
                // on the first four values, and the source is removed on the fourth.
                count++;
                // A result whose data is null leaves the previous page count in place.
                if(productWrapperResource.data!=null){
                    totalNextPagePipe=productWrapperResource.data.getPager().totalNextPages;
                }
                // The page count is updated before setValue, so observers of productPipe already
                // see the new count while handling this value.
                productPipe.setValue(productWrapperResource);
                if(count>4){
                    productPipe.removeSource(liveData);
                }
            }
        });
    }

    /**
     * Each call attaches a new repository source with the one shared observer, passing false where
     * the search methods pass true; these sources stay attached, and every value they give goes to
     * productPipeMoreData and updates totalNextPagePipe.
     */
    public void fetchMoreProductPipe(ProductRequest request){
        productPipeMoreData.addSource(repository.fetchMoreProducts(request,false),
                moreProductPipeObserver);
    }

    /**
     * Same as fetchMoreProductPipe, but for the fitting list and totalNextPageFitting.
     */
    public void fetchMoreProductFitting(ProductRequest request){
        productFittingMoreData.addSource(repository.fetchMoreProducts(request,false),
                moreProductFittingObserver);
    }

    /**
     * Instance field initializers run during construction, before any method can be called, so
     * this observer is already set when fetchMoreProductPipe first uses it even though it is
     * declared below it.
     */
    private Observer<Resource<ProductWrapper>> moreProductPipeObserver=
            new Observer<Resource<ProductWrapper>>() {
                @Override
                public void onChanged(@Nullable Resource<ProductWrapper> productWrapperResource) {
                    if(productWrapperResource.data!=null){
                        totalNextPagePipe=productWrapperResource.data.getPager().totalNextPages;
                    }
                    productPipeMoreData.setValue(productWrapperResource);
                }
            };

    /**
     * Fitting counterpart of moreProductPipeObserver; it writes to productFittingMoreData and
     * totalNextPageFitting.
     */
    private Observer<Resource<ProductWrapper>> moreProductFittingObserver=
            new Observer<Resource<ProductWrapper>>() {
                @Override
                public void onChanged(@Nullable Resource<ProductWrapper> productWrapperResource) {
                    if(productWrapperResource.data!=null){
                        totalNextPageFitting=productWrapperResource.data.getPager().totalNextPages;
                    }
                    productFittingMoreData.setValue(productWrapperResource);
                }
            };


    /**
     * Mirrors fetchProductPipe for the fitting list: the previous fitting source is dropped, and
     * this one is removed after its fourth value.
     */
    public void fetchProductFitting(ProductRequest request){
        final LiveData<Resource<ProductWrapper>> liveData=repository.fetchProduct(request);
        fittingSource=replaceSource(productFitting, fittingSource, liveData);
        productFitting.addSource(liveData, new Observer<Resource<ProductWrapper>>() {
            private int count=1;
            @Override
            public void onChanged(@Nullable Resource<ProductWrapper> productWrapperResource) {
                count++;
                if(productWrapperResource.data!=null){
                    totalNextPageFitting=productWrapperResource.data.getPager().totalNextPages;
                }
                productFitting.setValue(productWrapperResource);
                if(count>4){
                    productFitting.removeSource(liveData);
                }
            }
        });
    }

    /**
     * With a network, results come from fetchMoreProducts with true, and the source stays attached
     * until the next fetch or search replaces it; without one, the database search gives a single
     * value, after which the source is removed and the next-page count is fixed at 1.
     */
    public void fetchProductPipeSearch(ProductRequest request,boolean hasNetwork){
        if(hasNetwork){
            LiveData<Resource<ProductWrapper>> liveData=repository.fetchMoreProducts(request,true);
            pipeSource=replaceSource(productPipe, pipeSource, liveData);
            productPipe.addSource(liveData, new Observer<Resource<ProductWrapper>>() {
                @Override
                public void onChanged(@Nullable Resource<ProductWrapper> productWrapperResource) {
                    // Here the value is published before the page count changes, so an observer
                    // reading getTotalNextPagePipe while handling it still gets the previous
                    // count.
                    productPipe.setValue(productWrapperResource);
                    if(productWrapperResource.data!=null){
                        totalNextPagePipe=productWrapperResource.data.getPager().totalNextPages;
                    }
                }
            });
        }
        else{
            final LiveData<Resource<ProductWrapper>> liveData=repository.fetchProductSearchDatabase(request);
            pipeSource=replaceSource(productPipe, pipeSource, liveData);
            productPipe.addSource(liveData, new Observer<Resource<ProductWrapper>>() {
                @Override
                public void onChanged(@Nullable Resource<ProductWrapper> productWrapperResource) {
                    productPipe.setValue(productWrapperResource);
                    // Set to 1 whether or not the database result holds data.
                    totalNextPagePipe=1;
                    productPipe.removeSource(liveData);
                }
            });
        }
    }

    /**
     * Same two paths as fetchProductPipeSearch, writing to productFitting, fittingSource and
     * totalNextPageFitting.
     */
    public void fetchProductFittingSearch(ProductRequest request,boolean hasNetwork){
        if(hasNetwork){
            LiveData<Resource<ProductWrapper>> liveData=repository.fetchMoreProducts(request,true);
            fittingSource=replaceSource(productFitting, fittingSource, liveData);
            productFitting.addSource(liveData, new Observer<Resource<ProductWrapper>>() {
                @Override
                public void onChanged(@Nullable Resource<ProductWrapper> productWrapperResource) {
                    productFitting.setValue(productWrapperResource);
                    if(productWrapperResource.data!=null){
                        totalNextPageFitting=productWrapperResource.data.getPager().totalNextPages;
                    }
                }
            });
        }
        else{
            final LiveData<Resource<ProductWrapper>> liveData=repository.fetchProductSearchDatabase(request);
            fittingSource=replaceSource(productFitting, fittingSource, liveData);
            productFitting.addSource(liveData, new Observer<Resource<ProductWrapper>>() {
                @Override
                public void onChanged(@Nullable Resource<ProductWrapper> productWrapperResource) {
                    productFitting.setValue(productWrapperResource);
                    totalNextPageFitting=1;
                    productFitting.removeSource(liveData);
                }
            });
        }
    }

    /**
     * Removes the mediator's previous source, if there is one, and returns the next source to keep
     * in its place.
     */
    private static <S> LiveData<S> replaceSource(MediatorLiveData<?> mediator, LiveData<S> previous, LiveData<S> next){
        // On the first fetch previous is null and nothing is removed; on the second, the first
        // fetch's source is removed, and the second becomes the one returned for the caller to
        // store.
        if(previous!=null){
            mediator.removeSource(previous);
        }
        return next;
    }

    /**
     * Returned as LiveData so observers cannot set values; after clearData this returns the new
     * mediator, so an observer on the old one must observe again to get later results.
     */
    public LiveData<Resource<ProductWrapper>> getProductPipe(){
        return productPipe;
    }

    public LiveData<Resource<ProductWrapper>> getProductFitting(){
        return productFitting;
    }

    public LiveData<Resource<ProductWrapper>> getProductPipeMoreData() {
        return productPipeMoreData;
    }

    public LiveData<Resource<ProductWrapper>> getProductFittingMoreData() {
        return productFittingMoreData;
    }

    /**
     * Holds the last value written by any pipe fetch, paging call or search; 0 before the first
     * result with data.
     */
    public int getTotalNextPagePipe() {
        return totalNextPagePipe;
    }

    public int getTotalNextPageFitting() {
        return totalNextPageFitting;
    }

    public void saveProduct(SavedProduct product){
        repository.saveSelectedProduct(product);
    }

    /**
     * Each call adds its database source in place of the one before, so a total asked for earlier
     * can no longer replace the latest one.
     */
    public void fetchTotalCategory(final int categoryId){
        // Unlike the list fetches, this source is never removed after a value, so the total keeps
        // following database changes until the next call replaces it.
        LiveData<Total> total=repository.fetchCategoryTotalFromDataBase(categoryId);
        totalSource=replaceSource(totalCategory, totalSource, total);
        totalCategory.addSource(total, new Observer<Total>() {
            @Override
            public void onChanged(@Nullable Total total) {
                totalCategory.setValue(total);
            }
        });

    }

    public LiveData<Total> getTotalCategory() {
        return totalCategory;
    }

    public void deleteProductCategoryWise(int categoryId){
        repository.deleteProductFromCategory(categoryId);
    }

    public void deleteAllProducts(){
        repository.deleteAllProducts();
    }

    /**
     * Only the two first-page mediators are replaced; the paging mediators, the next-page counts
     * and the stored sources stay, and removing a stored source from a new mediator that never had
     * it does nothing.
     */
    public void clearData(){
        productFitting=new MediatorLiveData<>();
        productPipe=new MediatorLiveData<>();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        productPipeMoreData.removeObserver(moreProductPipeObserver);
        productFittingMoreData.removeObserver(moreProductFittingObserver);
        // After this the mediators and the repository are null: getters return null, and any fetch
        // or repository call would throw.
        productFittingMoreData=null;
        productPipeMoreData=null;
        productPipe=null;
        productFitting=null;
        repository=null;
    }

}
