/*
 * Reacts to download task changes for the download manager screen. A change to the DISPLAY,
 * COMPLETED or INSTALLED state redraws the whole list, and any other state updates only the
 * matching visible row.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;

class DownloadManagerListener implements DownloadTaskObserver {

    final DownloadManagerFragment fragment;

    DownloadManagerListener(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskChanged(AppInfo appInfo) {
        int state = appInfo.downloadState;
        if (state != DownloadStatus.DISPLAY.code
                && state != DownloadStatus.COMPLETED.code
                && state != DownloadStatus.INSTALLED.code) {

            // Looks up the view whose tag is the task's download URL; a row that is off screen
            // gives null and is left alone.
            View itemView = fragment.listView.findViewWithTag(appInfo.downloadUrl);
            if (itemView != null) {
                DownloadItemHolder holder = (DownloadItemHolder) itemView
                        .getTag(R.id.viewholder);
                holder.bindDownloadState(appInfo);
            }
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
