/*
 * Keeps SoarFragment's list in step with download progress. The display, completed and installed
 * states redraw every row through the adapter. Any other state updates only the ProgressButton
 * tagged with the task's downloadUrl, and does nothing when that row is not on screen.
 */
package com.norvania.coolplay.ui.ranking;

import android.view.View;

import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;

class RankingStatusListener implements DownloadTaskObserver {

    final SoarFragment fragment;

    RankingStatusListener(SoarFragment fragment) {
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
            // Both lookups use the same tag. findViewWithTag also checks the view it is called on,
            // so the second call returns the found view itself when that view carries the tag.
            View view = this.fragment.listView.findViewWithTag(appInfo.downloadUrl);
            if (view != null) {
                ProgressButton download = (ProgressButton) view.findViewWithTag(appInfo.downloadUrl);
                download.applyAppState(appInfo);
            }
        }
    }
}
