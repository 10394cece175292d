/*
 * Routes like AppItemClickListener but without the app-detail branch: a non-empty url opens a web
 * page, otherwise startArticle opens a news detail in article mode, and the clicked view's
 * activity is finished.
 */
package com.norvania.coolplay.ui.news;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;

class ArticleItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        AppInfo app = (AppInfo) v.getTag(R.id.tag_app);
        String url = app.url;
        if (!TextUtils.isEmpty(url)) {
            WebDetailActivity.start(v.getContext(), app.title, url);
        } else {
            NewsDetailActivity.startArticle(v.getContext(), app);
        }
        ((Activity) v.getContext()).finish();
    }
}
