/*
 * Forwards each download task change to both app panels of NewsDetailActivity; each panel applies
 * it only if the package matches the app it shows.
 */
package com.norvania.coolplay.ui.news;

import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;

class AppInfoUpdater implements DownloadTaskObserver {

    final NewsDetailActivity activity;

    AppInfoUpdater(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskChanged(AppInfo info) {
        activity.appInfoView.bindButton(info);
        activity.topInfo.bindButton(info);
    }
}
