package com.norvania.coolplay.ui.home;

import android.view.View;

import com.norvania.coolplay.ui.news.NewsTabActivity;

/**
 * Opens the news tab screen from the clicked view's context; shared through
 * HomeAdapter.newsClickListener.
 */
class NewsClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        NewsTabActivity.start( v.getContext() );
    }
}
