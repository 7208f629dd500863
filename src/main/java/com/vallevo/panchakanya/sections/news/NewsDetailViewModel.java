package com.vallevo.panchakanya.sections.news;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.model.News;

/**
 * Keeps the stored copy and the server result as separate streams. This lets the activity tell
 * "nothing stored" apart from network status.
 */
public class NewsDetailViewModel extends ViewModel {

    private Repository repository;
    private MediatorLiveData<News> newsLiveData;
    private MediatorLiveData<Resource<News>> newsServerData;

    public NewsDetailViewModel(Repository repository){
        newsLiveData = new MediatorLiveData<>();
        newsServerData = new MediatorLiveData<>();
        this.repository = repository;
    }

    public void fetchNews(int newsId){
        newsLiveData.addSource(repository.fetchNewsFromDatabase(newsId), new Observer<News>() {
            @Override
            public void onChanged(@Nullable News notice) {
                // The stored value is passed on as is, including null, which the activity reads as
                // a cue to fetch from the server.
                newsLiveData.setValue(notice);
                newsLiveData.removeObserver(this);
            }
        });
    }

    public LiveData<News> getNews(){
        return newsLiveData;
    }

    public void fetchNewsFromServer(int newsId){
        // Each call attaches one more source. Whichever attached source emits last sets the value.
        newsServerData.addSource(repository.fetchNewsFromServer(newsId), new Observer<Resource<News>>() {
            @Override
            public void onChanged(@Nullable Resource<News> newsDetailResource) {
                newsServerData.setValue(newsDetailResource);
            }
        });
    }

    public MediatorLiveData<Resource<News>> getNewsServerData() {
        return newsServerData;
    }
}
