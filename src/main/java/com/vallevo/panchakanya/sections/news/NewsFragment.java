/*
 * Shows a paged list of news in a RecyclerView. The first page comes from NewsViewModel.fetchData
 * through getNewsList and replaces the adapter's contents. Reaching the end of the scroll asks for
 * later pages through fetchMoreData, and getMoreNews appends them. Tapping an item opens
 * NewsDetailActivity with its id. Pull-to-refresh and the reload button ask for page 1 again when
 * a network is available.
 */
package com.vallevo.panchakanya.sections.news;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.NewsAdapter;
import com.vallevo.panchakanya.adapter.SelectableRecycleViewAdapter;
import com.vallevo.panchakanya.base.BaseFragment;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.model.News;
import com.vallevo.panchakanya.model.NewsWrapper;
import com.vallevo.panchakanya.utility.InjectorUtility;
import com.vallevo.panchakanya.utility.Utility;
import com.vallevo.panchakanya.view.RecyclerViewScrollEndListener;

import java.util.ArrayList;

public class NewsFragment extends BaseFragment{

    RecyclerView rvNews;
    NewsAdapter adapter;
    NewsViewModel viewModel;

    public static NewsFragment newInstance(){
        return new NewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created in onCreate so it already exists when onActivityCreated
        // registers observers and starts the first fetch.
        viewModel = ViewModelProviders.of(this, InjectorUtility.provideNewsViewModelFactory(getContext())).get(NewsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_news, inflater, container ,savedInstanceState);

    }

    @Override
    protected void initiateViews(View viewGroup) {
        super.initiateViews(viewGroup);
        rvNews = viewGroup.findViewById(R.id.rvNews);
        rvNews.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsAdapter(new ArrayList<News>());
        rvNews.setAdapter(adapter);
        rvNews.addOnScrollListener(new RecyclerViewScrollEndListener(new RecyclerViewScrollEndListener.ScrollEndReachListener() {
            @Override
            public void scrollEndReached() {
                // totalNextPages is copied from each response's pager; 0 means there is nothing
                // more, so no request is made. With limit 40 and 80 items loaded, 80 / 40 + 1 asks
                // for page 3; because of integer division, 85 items also give page 3.
                if(viewModel.totalNextPages > 0){
                    // Next page number derived from the items already loaded
                    viewModel.fetchMoreData(adapter.getItemCount() / NewsViewModel.limit + 1);
                }
            }
        }));
        adapter.setRecyclerItemClickListener(new SelectableRecycleViewAdapter.RecyclerItemClickListener<News>() {
            @Override
            public void onItemClicked(News item) {
                startNextActivity(item);
            }
        });
    }

    private void startNextActivity(News news){
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // Only the id is passed; the detail screen loads the item itself.
        intent.putExtra(NewsDetailActivity.KEY_NEWS_ID , news.getNewsId());
        startActivity(intent);
    }

    @Override
    protected void reloadBtnClicked() {
        // Without a network, tapping reload does nothing.
        if(Utility.isNetworkAvailable(getContext())){
            viewModel.fetchData(1);
        }
    }

    @Override
    protected void onRefreshing() {
        if(Utility.isNetworkAvailable(getContext())){
            viewModel.fetchData(1);
        }else{
            showMsg("No Internet Connection");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        viewModel = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are attached with this fragment as lifecycle owner, and then page 1 is
        // requested.
        createObserver();
        viewModel.fetchData(1);
    }

    private void createObserver() {
        viewModel.getNewsList().observe(this, new Observer<Resource<NewsWrapper>>() {
            @Override
            public void onChanged(@Nullable Resource<NewsWrapper> news) {
                switch (news.status){
                    case SUCCESS:
                        // A page-1 result replaces the whole adapter list, so a refresh drops any
                        // pages appended by scrolling.
                        if(news.data != null) {
                            adapter.setListItems(news.data.getNewsList());
                            showData();
                        } else {
                            showErrorMsg("No Data");

                        }
                        break;

                    case ERROR:
                        // An error replaces the screen only when there are no items to show; an
                        // error that still carries a non-empty list is ignored.
                        if(news.exception != null && (news.data == null || news.data.getNewsList().size() == 0)){
                            showErrorMsg(news.exception.getMessage());
                        }
                        break;
                    case LOADING:
                        // LOADING that already carries data leaves the current content on screen;
                        // only LOADING without data shows the progress state.
                        if(news.data == null){
                            showLoading();
                        }
                        break;
                }
            }
        });

        viewModel.getMoreNews().observe(this, new Observer<Resource<NewsWrapper>>() {
            @Override
            public void onChanged(@Nullable Resource<NewsWrapper> newsResource) {
                // SUCCESS with data appends the page, and ERROR goes to handleUpdateException;
                // LOADING has no case here.
                switch (newsResource.status){
                    case SUCCESS:
                        if(newsResource.data != null){
                            adapter.addDataInList(newsResource.data.getNewsList());
                        }else{
                            showErrorMsg("No Data");
                        }
                        break;
                    case ERROR:
                        handleUpdateException(newsResource.exception);
                }
            }
        });
    }
}
