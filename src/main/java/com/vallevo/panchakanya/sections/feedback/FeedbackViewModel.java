/*
 * Forwards the result of each saveFeedback call into one MediatorLiveData observed by the feedback
 * screen. Non-null resources are passed on as they arrive. A source is detached once it reports a
 * status other than LOADING.
 */
package com.vallevo.panchakanya.sections.feedback;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.network.Status;
import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.model.FeedbackRequest;

public class FeedbackViewModel extends ViewModel {
    private MediatorLiveData<Resource> data=new MediatorLiveData<>();
    private Repository repository;

    public FeedbackViewModel(Repository repository) {
        this.repository=repository;
    }


    /**
     * Each submit adds a new repository LiveData as a source; earlier sources that already
     * finished were removed, so only sends still in progress feed data.
     */
    public void saveData(FeedbackRequest request){
        final LiveData liveData=repository.saveFeedback(request);
        data.addSource(liveData, new Observer<Resource>() {
            @Override
            public void onChanged(@Nullable Resource resource) {
                if(resource!=null){
                    data.setValue(resource);
                    // After SUCCESS or ERROR the source is removed, so further emissions from that
                    // send are ignored.
                    if(resource.status!= Status.LOADING){
                        data.removeObserver(this);
                        data.removeSource(liveData);
                    }
                }
            }
        });
    }

    public LiveData<Resource> getData() {
        return data;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        data=null;
        repository=null;
    }
}
