package com.norvania.coolplay.ui.common;

import android.text.TextUtils;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.detail.AppDetailActivity;
import com.norvania.coolplay.ui.news.NewsDetailActivity;
import com.norvania.coolplay.ui.news.WebDetailActivity;

class AppItemClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AppInfo appInfo = (AppInfo) view.getTag(R.id.tag_app);
        Integer targetType = appInfo.targetType;

        // Type 1 opens app detail. Any other
        // type opens the url in a web page, or the news detail when the url is empty.
        if (targetType != null && targetType == 1) {
            AppDetailActivity.start(view.getContext(), appInfo.id);
        } else {
            String shareUrl = appInfo.url;
            String title = appInfo.title;

            if (!TextUtils.isEmpty(shareUrl)) {
                WebDetailActivity.start(view.getContext(), title, shareUrl);
            } else {
                NewsDetailActivity.start(view.getContext(), appInfo);
            }
        }
    }
}
