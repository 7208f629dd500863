/*
 * Pages through news from the repository. fetchData and fetchMoreData each ask for one page of
 * size limit and route the result through their own observer, into newsList for page-1 loads and
 * into moreNews for later pages. Both observers copy the pager's totalNextPages into a public
 * field that NewsFragment reads before asking for another page.
 */
package com.vallevo.panchakanya.sections.news;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.network.ResponseCode;
import com.vallevo.panchakanya.data.network.Status;
import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.model.NewsWrapper;

public class NewsViewModel extends ViewModel {

    Repository repository;
    private MediatorLiveData<Resource<NewsWrapper>> newsList;
    private MediatorLiveData<Resource<NewsWrapper>> moreNews;
    /**
     * Starts at 0, so no further page can be requested until a response with data arrives.
     */
    public int totalNextPages = 0;
    /**
     * Page size for every request; NewsFragment also divides the item count by it to get the next
     * page number.
     */
    public static int limit = 40;

    public NewsViewModel(Repository repository){
        newsList = new MediatorLiveData<>();
        moreNews = new MediatorLiveData<>();
        this.repository = repository;
    }

    private Observer<Resource<NewsWrapper>> newsObserver = new Observer<Resource<NewsWrapper>>() {
        @Override
        public void onChanged(@Nullable Resource<NewsWrapper> newsWrapperResource) {
            if(newsWrapperResource != null) {
                if (newsWrapperResource.data != null) {
                    totalNextPages = newsWrapperResource.data.getPager().totalNextPages;
                }
                newsList.setValue(newsWrapperResource);

                // After the error has been published, a NO_DATA response code makes the repository
                // delete its stored notices.
                if (newsWrapperResource.status == Status.ERROR && newsWrapperResource.exception.responseCode == ResponseCode.NO_DATA) {
                    repository.deleteNotices();
                }
            }
        }
    };

    private Observer<Resource<NewsWrapper>> moreNewsObserver = new Observer<Resource<NewsWrapper>>() {
        @Override
        public void onChanged(@Nullable Resource<NewsWrapper> newsWrapperResource) {
            if(newsWrapperResource != null) {
                if (newsWrapperResource.data != null) {
                    totalNextPages = newsWrapperResource.data.getPager().totalNextPages;
                }
                moreNews.setValue(newsWrapperResource);
            }
        }
    };

    /**
     * Each call adds the LiveData returned for that page as another source of newsList, with the
     * same observer.
     */
    public void fetchData(int pageNum){
        newsList.addSource(repository.fetchNews(pageNum, limit), newsObserver);
    }

    public void fetchMoreData(int pageNum){
        moreNews.addSource(repository.fetchNews(pageNum, limit), moreNewsObserver);
    }

    public LiveData<Resource<NewsWrapper>> getNewsList() {
        return newsList;
    }

    public LiveData<Resource<NewsWrapper>> getMoreNews(){
        return moreNews;
    }

    /**
     * Removes the observers and clears the references when the owning screen is destroyed for
     * good.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        newsList.removeObserver(newsObserver);
        moreNews.removeObserver(moreNewsObserver);
        newsList = null;
        moreNews = null;
        repository = null;
    }
}
