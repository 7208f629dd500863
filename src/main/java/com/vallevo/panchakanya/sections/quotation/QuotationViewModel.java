/*
 * Holds the quotation map and the grand total as mediators filled by one-shot repository sources,
 * each attached per fetch call and removed after its first value. The save, delete and discount
 * methods only pass through to the repository, so callers fetch again afterwards to see the
 * change. After onCleared every field is null.
 */
package com.vallevo.panchakanya.sections.quotation;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.model.Product;
import com.vallevo.panchakanya.model.SavedProduct;
import com.vallevo.panchakanya.model.Total;

import java.util.List;
import java.util.Map;

public class QuotationViewModel extends ViewModel {

    Repository repository;
    /**
     * Maps each group key to its saved products, which the fragment uses to fill the expandable
     * list.
     */
    MediatorLiveData<Map<String,List<SavedProduct>>> quotationData=new MediatorLiveData<>();
    MediatorLiveData<Total> totalData=new MediatorLiveData<>();

    public QuotationViewModel(Repository repository) {
        this.repository = repository;
    }

    public LiveData<Map<String,List<SavedProduct>>> getQuotationData() {
        return quotationData;
    }

    /**
     * Every call adds the repository result as a new source, which is removed again once it has
     * given its one value.
     */
    public void fetchQuotation(){
        final LiveData<Map<String,List<SavedProduct>>> source=repository.fetchSavedQuotationData();
        quotationData.addSource(source, new Observer<Map<String, List<SavedProduct>>>() {
            @Override
            public void onChanged(@Nullable Map<String, List<SavedProduct>> stringListMap) {
                // Since the source is removed here, later database changes reach quotationData
                // only through another fetchQuotation call.
                quotationData.setValue(stringListMap);
                quotationData.removeSource(source);
            }
        });
    }

    /**
     * Called again after each save, delete or discount change; each call's source is removed once
     * it has given its total.
     */
    public void fetchGrandTotal(){
        final LiveData<Total> source=repository.fetchGrandTotalForQuotation();
        // Overlapping calls each attach their own source, and whichever answers last sets the
        // total shown.
        totalData.addSource(source, new Observer<Total>() {
            @Override
            public void onChanged(@Nullable Total total) {
                totalData.setValue(total);
                totalData.removeSource(source);
            }
        });
    }

    public LiveData<Total> getTotalData() {
        return totalData;
    }

    public void saveProduct(SavedProduct product){
        repository.saveSelectedProduct(product);
    }

    public void deleteSavedProduct(Product product){
        repository.deleteSavedProduct(product);
    }

    public void saveDiscountPercent(String category,float discountPercent){
        repository.saveDiscountPercent(category,discountPercent);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Afterwards the getters return null, and any repository call would throw.
        quotationData=null;
        totalData=null;
        repository=null;
    }
}
