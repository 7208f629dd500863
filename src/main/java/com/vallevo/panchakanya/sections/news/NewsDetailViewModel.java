/*
 * Holds two LiveData streams for a single news item: one fed once by the repository's database
 * query, the other fed by server fetches wrapped in Resource. NewsDetailActivity observes both and
 * decides when to call fetchNewsFromServer.
 */
package com.vallevo.panchakanya.sections.news;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.model.News;

public class NewsDetailViewModel extends ViewModel {

    private Repository repository;
    private MediatorLiveData<News> newsLiveData;
    private MediatorLiveData<Resource<News>> newsServerData;
    /**
     * Null until the first fetchNewsFromServer call.
     */
    private LiveData<Resource<News>> serverSource;

    public NewsDetailViewModel(Repository repository){
        newsLiveData = new MediatorLiveData<>();
        newsServerData = new MediatorLiveData<>();
        this.repository = repository;
    }

    /**
     * The source is removed after its first emission, so later database changes for this id are
     * not forwarded; each call adds a new one-shot source.
     */
    public void fetchNews(int newsId){
        final LiveData<News> source=repository.fetchNewsFromDatabase(newsId);
        newsLiveData.addSource(source, new Observer<News>() {
            @Override
            public void onChanged(@Nullable News notice) {
                newsLiveData.setValue(notice);
                newsLiveData.removeSource(source);
            }
        });
    }

    public LiveData<News> getNews(){
        return newsLiveData;
    }

    public void fetchNewsFromServer(int newsId){
        // Each call attaches its source in place of the one before, so only the latest fetch sets
        // the value.
        if(serverSource!=null){
            newsServerData.removeSource(serverSource);
        }
        serverSource=repository.fetchNewsFromServer(newsId);
        newsServerData.addSource(serverSource, new Observer<Resource<News>>() {
            @Override
            public void onChanged(@Nullable Resource<News> newsDetailResource) {
                newsServerData.setValue(newsDetailResource);
            }
        });
    }

    /**
     * Returned as MediatorLiveData, unlike getNews, so callers get the mutable type.
     */
    public MediatorLiveData<Resource<News>> getNewsServerData() {
        return newsServerData;
    }
}
