/*
 * Keeps SearchActivity's result list in step with download progress while the activity is resumed.
 * Display, completed and installed states redraw every row. Other states update only the
 * ProgressButton that ResultViewHolder.bind tagged with the task's downloadUrl.
 */
package com.norvania.coolplay.ui.search;

import android.view.View;

import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;

class ResultStatusListener implements DownloadTaskObserver {

    final SearchActivity activity;

    ResultStatusListener(SearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTaskChanged(AppInfo appInfo) {
        int downloadState = appInfo.downloadState;
        if (downloadState == DownloadStatus.DISPLAY.code
                || downloadState == DownloadStatus.COMPLETED.code
                || downloadState == DownloadStatus.INSTALLED.code) {
            this.activity.resultAdapter.notifyDataSetChanged();
        } else {
            View view = this.activity.resultListView.findViewWithTag(appInfo.downloadUrl);
            if (view != null) {
                // The row's plain tag is the app id, so the list lookup lands on the button
                // itself. This second lookup then returns that same button.
                ProgressButton download = (ProgressButton) view.findViewWithTag(appInfo.downloadUrl);
                download.applyAppState(appInfo);
            }
        }
    }
}
