/*
 * Reacts to download events on the ranking page. For DISPLAY, COMPLETED and INSTALLED the whole
 * list is redrawn; any other state updates only the visible button tagged with the event's
 * download URL.
 */
package com.norvania.coolplay.ui.single;

import android.view.View;

import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;

class SoarStateListener implements DownloadTaskObserver {
    final SoarFragment fragment;

    SoarStateListener(SoarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskChanged(AppInfo info) {
        int state = info.downloadState;
        if (state == DownloadStatus.DISPLAY.code || state == DownloadStatus.COMPLETED.code || state == DownloadStatus.INSTALLED.code) {
            fragment.adapter.notifyDataSetChanged();
        } else {
            // SoarViewHolder tags each download button with its URL, so this finds the button
            // itself when its row is on screen. A row scrolled off screen gives null and is
            // skipped.
            View view = fragment.listView.findViewWithTag(info.downloadUrl);
            if (view != null) {
                // findViewWithTag checks the view itself first, so this returns the same button.
                ProgressButton downloadBtn = (ProgressButton) view.findViewWithTag(info.downloadUrl);
                downloadBtn.applyAppState(info);
            }
        }
    }
}
