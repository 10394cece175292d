/*
 * Drives the detail page's download button. Each click first refreshes the app's state through the
 * activity, then picks one action from downloadState: pause while downloading, install a completed
 * file, launch an installed app, try to start a waiting task, and otherwise start a new download.
 * Every action goes through the shared AppDownloadManager instance.
 */
package com.norvania.coolplay.ui.detail;

import android.view.View;

import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.EventTracker;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.install.AppUtils;

/**
 * 下载按钮监听器
 */
class DownloadButtonListener implements View.OnClickListener {
    final AppDetailActivity activity;

    DownloadButtonListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no app loaded yet, the click does nothing.
        if (activity.appInfo == null) {
            return;
        }
        // Called before the state checks below, which all read activity.appInfo.downloadState.
        activity.refreshAppState(activity.appInfo);
        if (activity.appInfo.downloadState == DownloadStatus.DOWNLOADING.code) {
            AppDownloadManager.getInstance().pauseDownload(v.getContext(), activity.appInfo);
        } else if (activity.appInfo.downloadState == DownloadStatus.COMPLETED.code) {
            AppDownloadManager.getInstance().installFromFile(v.getContext(), activity.appInfo);

        } else if (activity.appInfo.downloadState == DownloadStatus.INSTALLED.code) {
            // If the launch throws, the error is only printed and the launch event is not tracked.
            try {
                AppUtils.launchApp(v.getContext(), activity.appInfo.packageName);
                EventTracker.trackDownload(v.getContext(), "启动应用", activity.appInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (activity.appInfo.downloadState == DownloadStatus.WAITING.code) {
            // A waiting task is identified by its download URL rather than by the AppInfo.
            AppDownloadManager.getInstance().startIfSlotFree(v.getContext(), activity.appInfo.getDownloadUrl());
        } else {
            AppDownloadManager.getInstance().startDownload(v.getContext(), activity.appInfo);
        }
    }
}
