/*
 * Shows one news item chosen by an int extra, loading it first from the local database through
 * NewsDetailViewModel and asking the server only when the database returns null. Two observers
 * feed setData: one for the database value and one for the server Resource, whose status switches
 * the screen between loading, error and content. setData fills the title, description and date
 * subtitle, and loads the header image from Picasso's cache before trying the network. The share
 * button sends the title and description as plain text.
 */
package com.vallevo.panchakanya.sections.news;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.SubtitleCollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.base.BaseActivity;
import com.vallevo.panchakanya.data.network.ApiUrlHelper;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.model.News;
import com.vallevo.panchakanya.utility.DateUtility;
import com.vallevo.panchakanya.utility.InjectorUtility;
import com.vallevo.panchakanya.utility.Utility;
import com.vallevo.panchakanya.view.CustomTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class NewsDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the news id; NewsFragment sets it when it opens this screen.
     */
    public static final String KEY_NEWS_ID = "KEY_NEWS_ID";
    private SubtitleCollapsingToolbarLayout collapsingToolbar;
    private ImageView imageToolbar;
    private CustomTextView txtTitle;
    private CustomTextView txtNewsDescription;

    private int newsId;
    private NewsDetailViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // 0 is the default when the extra is absent, so a missing id and an id of 0 both reach the
        // error branch.
        newsId = getIntent().getIntExtra(KEY_NEWS_ID, 0);
        if(newsId == 0){
            Utility.showToast(this, "There was an error");
            finish();
        }

        // The injected factory builds the NewsDetailViewModel, and ViewModelProviders hands back
        // the same instance across configuration changes of this activity.
        viewModel = ViewModelProviders.of(this, InjectorUtility.provideNewsDetailViewModelFactory(this)).get(NewsDetailViewModel.class);

        // Views are bound before the observers are registered, because setData writes into them as
        // soon as a value arrives.
        initViews();
        createObservers();
        // Starts the database lookup; its result goes to the getNews observer, which decides
        // whether to ask the server.
        viewModel.fetchNews(newsId);

        // The reload action goes straight to the server and skips the database lookup.
        txtReloadData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.fetchNewsFromServer(newsId);
            }
        });

    }

    private void createObservers() {
        viewModel.getNews().observe(this, new Observer<News>() {
            @Override
            public void onChanged(@Nullable News news) {
                // A null from the database means the item is not stored locally, so the server
                // fetch starts and its result arrives through getNewsServerData.
                if(news != null){
                    setData(news);
                }else{
                    viewModel.fetchNewsFromServer(newsId);
                }
            }
        });

        viewModel.getNewsServerData().observe(this, new Observer<Resource<News>>() {
            @Override
            public void onChanged(@Nullable Resource<News> newsResource) {
                // SUCCESS fills the views and switches to the content state, ERROR shows the
                // resource's message, and LOADING shows the progress state.
                switch (newsResource.status){
                    case ERROR:
                        showErrorMsg(newsResource.message);
                        break;
                    case SUCCESS:
                        setData(newsResource.data);
                        showData();
                        break;
                    case LOADING:
                        showLoading();
                        break;
                }
            }
        });
    }

    private void setData(final News news) {
        txtTitle.setText(news.getTitle());
        txtNewsDescription.setText(news.getDescription());
        String value = DateUtility.getNewsDetailDateString(news.getNewsDate());
        collapsingToolbar.setSubtitle(value);

        // Try the cached image first, fall back to the network on failure
        Picasso.with(this).load(ApiUrlHelper.getImageUrl(ApiUrlHelper.UrlType.News) + news.getImageName())
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(imageToolbar, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // The second attempt has no OFFLINE policy, so Picasso may download the
                        // image; the banner drawable shows while it loads and also if this attempt
                        // fails.
                        Picasso.with(NewsDetailActivity.this).load(ApiUrlHelper.getImageUrl(ApiUrlHelper.UrlType.News) + news.getImageName())
                                .placeholder(R.drawable.banner)
                                .error(R.drawable.banner)
                                .into(imageToolbar);
                    }
                });
    }

    @Override
    public void initViews() {
        super.initViews();
        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        collapsingToolbar.setTitle("Notice Detail");
        collapsingToolbar.setCollapsedSubtitleTextAppearance(R.style.ToolbarSubtitle);
        collapsingToolbar.setExpandedSubtitleTextAppearance(R.style.ToolbarSubtitle);
        imageToolbar = findViewById(R.id.imageToolbar);

        FloatingActionButton fabShare = findViewById(R.id.fabShare);
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The text is read from the views when the button is clicked, so it holds whatever
                // setData last wrote. txtTitle is assigned further down, which works because a
                // click can only happen after initViews returns.
                sendIntent.putExtra(Intent.EXTRA_TEXT, txtTitle.getText() + "\n" + txtNewsDescription.getText());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        txtTitle = findViewById(R.id.txtTitle);
        txtNewsDescription = findViewById(R.id.txtNewsDescription);
    }
}
