/*
 * Opens a news item: a non-empty url shows in a web page under the item's title, and otherwise the
 * article screen opens. Unlike AppItemClickListener, it checks no target type, and it uses
 * startArticle rather than start.
 */
package com.norvania.coolplay.ui.common;

import android.text.TextUtils;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.news.NewsDetailActivity;
import com.norvania.coolplay.ui.news.WebDetailActivity;

class NewsItemClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AppInfo appInfo = (AppInfo)view.getTag(R.id.tag_app);
        String shareUrl = appInfo.url;
        String title = appInfo.title;
        if (!TextUtils.isEmpty(shareUrl)) {
            WebDetailActivity.start(view.getContext(), title, shareUrl);
        } else {
            NewsDetailActivity.startArticle(view.getContext(), appInfo);
        }
    }
}
