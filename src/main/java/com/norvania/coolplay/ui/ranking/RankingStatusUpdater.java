/*
 * Mirrors download task changes into PersonalityFragment's list. A move to the display, completed
 * or installed state redraws all rows. Any other state repaints just the button whose tag equals
 * the task's downloadUrl.
 */
package com.norvania.coolplay.ui.ranking;

import android.view.View;

import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;

/**
 * Same logic as RankingStatusListener, but bound to PersonalityFragment's adapter and list.
 */
class RankingStatusUpdater implements DownloadTaskObserver {
    final PersonalityFragment fragment;

    RankingStatusUpdater(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskChanged(AppInfo appInfo) {
        int downloadState = appInfo.downloadState;
        if (downloadState == DownloadStatus.DISPLAY.code
                || downloadState == DownloadStatus.COMPLETED.code
                || downloadState == DownloadStatus.INSTALLED.code) {
            this.fragment.adapter.notifyDataSetChanged();
        } else {
            // A row scrolled out of view is not found, so no update is made for it. The cast
            // requires the tagged view to be a ProgressButton.
            View view = this.fragment.listView.findViewWithTag(appInfo.downloadUrl);
            if (view != null) {
                ProgressButton download = (ProgressButton) view.findViewWithTag(appInfo.downloadUrl);
                download.applyAppState(appInfo);
            }
        }
    }
}
