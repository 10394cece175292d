/*
 * Shows topInfo once the scroll offset passes the top of the in-content app panel and hides it
 * when scrolled back. With that panel's top at 800, an offset of 801 shows it and 800 hides it.
 */
package com.norvania.coolplay.ui.news;

import android.view.View;

import com.norvania.coolplay.view.OnScrollChangedListener;

class NewsDetailScrollListener implements OnScrollChangedListener {

    final NewsDetailActivity activity;

    NewsDetailScrollListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (t > activity.appInfoView.root.getTop()) {
            if (!activity.isTopInfoVisible()) {
                activity.topInfo.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.isTopInfoVisible()) {
                activity.topInfo.setVisibility(View.GONE);
            }
        }
    }
}
