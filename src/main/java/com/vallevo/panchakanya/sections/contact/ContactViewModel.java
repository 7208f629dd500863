/*
 * Wraps the repository's contact fetch in one MediatorLiveData that the screen observes for its
 * whole life. Each fetch replaces the repository source that feeds it. getCallNumber reads the
 * phone number from whatever resource the LiveData currently holds.
 */
package com.vallevo.panchakanya.sections.contact;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.model.ContactUs;

public class ContactViewModel extends ViewModel {
    private MediatorLiveData<Resource<ContactUs>> data=new MediatorLiveData<>();
    private Repository repository;
    /**
     * The source added by the last fetch, kept so the next fetch can detach it.
     */
    private LiveData<Resource<ContactUs>> source;

    public ContactViewModel(Repository repository) {
        this.repository=repository;
    }

    public void fetchContactData(){
        // Each call adds the LiveData from a new fetchContactUs call as a source, in place of the
        // one before. Null emissions are not forwarded, so observers never receive a null resource.
        if(source!=null){
            data.removeSource(source);
        }
        source=repository.fetchContactUs();
        data.addSource(source, new Observer<Resource<ContactUs>>() {
            @Override
            public void onChanged(@Nullable Resource<ContactUs> contactUsResource) {
                if(contactUsResource!=null){
                    data.setValue(contactUsResource);
                }
                data.removeObserver(this);
            }
        });
    }

    public LiveData<Resource<ContactUs>> getData() {
        return data;
    }


    /**
     * Returns an empty string rather than null when no resource or no contact data has been
     * received yet.
     */
    public String getCallNumber(){
        if(data.getValue()!=null && data.getValue().data!=null){
            return data.getValue().data.getContactNo();
        }
        return "";
    }


    @Override
    protected void onCleared() {
        // Drops the LiveData and repository references once the ViewModel is cleared, so no method
        // here can be used afterwards.
        super.onCleared();
        //release references
        data=null;
        repository=null;
    }
}
