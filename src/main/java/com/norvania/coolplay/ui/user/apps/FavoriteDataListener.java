/*
 * Keeps the favorites list in step with download tasks. A change to the DISPLAY, COMPLETED or
 * INSTALLED state redraws the whole list, and any other change refreshes only the download button
 * of the visible row for that task.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;

class FavoriteDataListener implements DownloadTaskObserver {

    final FavoriteFragment fragment;

    FavoriteDataListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskChanged(AppInfo appInfo) {
        int state = appInfo.downloadState;
        if (state != DownloadStatus.DISPLAY.code && state != DownloadStatus.COMPLETED.code
                && state != DownloadStatus.INSTALLED.code) {
            // Rows get their download URL as tag in FavoriteAdapter.getView; a row that is off
            // screen gives null and is skipped.
            View itemView = fragment.listView.findViewWithTag(appInfo.downloadUrl);
            if (itemView != null) {
                FavoriteViewHolder holder = (FavoriteViewHolder) itemView
                        .getTag(R.id.viewholder);
                holder.bindDownloadButton(appInfo);
            }
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
