/*
 * Forwards download events to the detail page's button, but only when the event's URL matches the
 * app that updateDownloadButton stored in the button's tag. Other events are logged with both
 * URLs.
 */
package com.norvania.coolplay.ui.detail;

import android.util.Log;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;

class AppDetailStateListener implements DownloadTaskObserver {
    final AppDetailActivity activity;

    AppDetailStateListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskChanged(AppInfo info) {
        // The tag is null until updateDownloadButton first runs, so events before that are only
        // logged.
        AppInfo appInfo = (AppInfo) activity.downloadButton.getTag(R.id.tag_app);
        if (appInfo != null && appInfo.matchesUrl(info.downloadUrl)) {
            activity.updateDownloadButton(info);
        } else {
            Log.e("tag", String.format("AppInfo: %s UpdateAppInfo: %s", appInfo == null ? null : appInfo.downloadUrl, info.downloadUrl));
        }
    }
}
