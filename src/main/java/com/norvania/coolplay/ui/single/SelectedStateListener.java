/*
 * Watches downloads for SelectedFragment: the states DISPLAY, COMPLETED and INSTALLED redraw the
 * whole list, and any other state updates only the ProgressButton tagged with the app's download
 * URL.
 */
package com.norvania.coolplay.ui.single;

import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;

class SelectedStateListener implements DownloadTaskObserver {

    final SelectedFragment fragment;

    SelectedStateListener(SelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskChanged(AppInfo info) {
        int status = info.downloadState;
        if (status == DownloadStatus.DISPLAY.code
                || status == DownloadStatus.COMPLETED.code
                || status == DownloadStatus.INSTALLED.code) {
            fragment.listAdapter.notifyDataSetChanged();
        } else {
            // The tag match relies on PopularityHolder.bindGame setting the button tag to
            // downloadUrl. A button that is off screen or not bound yet gives null and is skipped.
            ProgressButton btn = (ProgressButton) fragment.listView.findViewWithTag(info.downloadUrl);
            if (btn != null) {
                btn.applyAppState(info);
            }
        }
    }
}
