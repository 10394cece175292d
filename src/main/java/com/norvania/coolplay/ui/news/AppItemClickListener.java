/*
 * Opens the item tagged on a clicked view. targetType 1 goes to the app detail screen by id;
 * otherwise a non-empty url opens a web page, and anything else opens another news detail in app
 * mode. The view's context must be an Activity, which is then finished so the new screen replaces
 * it.
 */
package com.norvania.coolplay.ui.news;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.detail.AppDetailActivity;

class AppItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        AppInfo app = (AppInfo) v.getTag(R.id.tag_app);
        if (app.targetType == 1) {
            AppDetailActivity.start(v.getContext(), app.id);
        } else {
            String url = app.url;
            if (!TextUtils.isEmpty(url)) {
                WebDetailActivity.start(v.getContext(), app.title, url);
            } else {
                NewsDetailActivity.start(v.getContext(), app);
            }
        }
        ((Activity) v.getContext()).finish();
    }
}
