/*
 * Watches download-task changes for the update list. End states such as display, completed and
 * installed redraw the whole list. Any other state updates only the progress on the row tagged
 * with that app's download URL.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;

class DownloadItemListener implements DownloadTaskObserver {
    final UpdateableFragment fragment;
    DownloadItemListener(UpdateableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskChanged(AppInfo appInfo) {
        int state = appInfo.downloadState;
        // These states can change a row's buttons or group, so the whole adapter is refreshed
        // rather than one row.
        if (state == DownloadStatus.DISPLAY.code
                || state == DownloadStatus.COMPLETED.code
                || state == DownloadStatus.INSTALLED.code) {
            // 刷新状态
            fragment.adapter.notifyDataSetChanged();
        } else {
            // 刷新下载进度
            View view = fragment.listView.findViewWithTag(appInfo.downloadUrl);
            // Null when the row is not on screen; nothing is updated then.
            if (view != null) {
                AppItemHolder holder = (AppItemHolder) view.getTag(R.id.viewholder);
                holder.updateDownload(appInfo);
            }
        }
    }
}
