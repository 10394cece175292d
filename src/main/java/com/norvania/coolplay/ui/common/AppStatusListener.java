/*
 * Receives download task changes for a BaseAppListFragment and updates its list. The display,
 * completed and installed states redraw every row; any other state updates only that download's
 * button, found by its download url tag.
 */
package com.norvania.coolplay.ui.common;

import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;

class AppStatusListener implements DownloadTaskObserver {
    final BaseAppListFragment fragment;

    AppStatusListener(BaseAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskChanged(AppInfo appInfo) {
        int code = appInfo.downloadState;
        // 这些状态刷新整个列表，其余状态只更新对应条目的下载按钮
        if (code == DownloadStatus.DISPLAY.code ||
                code == DownloadStatus.COMPLETED.code ||
                code == DownloadStatus.INSTALLED.code) {
            this.fragment.adapter.notifyDataSetChanged();
        } else {
            // AppItemHolder tags each download button with its download url; a download whose row
            // is not currently in the list view gives null and is skipped.
            View v = fragment.appListView.findViewWithTag(appInfo.downloadUrl);
            if (v != null) {
                ((ProgressButton) v).applyAppState(appInfo);
            }
        }
    }
}
