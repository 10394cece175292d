/*
 * Reacts to download-task changes for SelectedFragment's list. The DISPLAY, COMPLETED and
 * INSTALLED states redraw the whole list through its adapter. Any other state updates only the one
 * progress button tagged with the task's download URL.
 */
package com.norvania.coolplay.ui.home2;

import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;
import com.norvania.coolplay.constant.DownloadStatus;

class SelectedDownloadListener implements DownloadTaskObserver {
    final SelectedFragment fragment;

    SelectedDownloadListener(SelectedFragment selectedFragment) {
        fragment = selectedFragment;
    }

    @Override
    public void onTaskChanged(AppInfo task) {
        int state = task.downloadState;
        // These three states trigger a full notifyDataSetChanged; every other state takes the path
        // below, which touches a single button.
        boolean flag = state == DownloadStatus.DISPLAY.code || state == DownloadStatus.COMPLETED.code || state == DownloadStatus.INSTALLED.code;
        if (flag) {
            fragment.listAdapter.notifyDataSetChanged();
            return;
        }

        ProgressButton button = (ProgressButton) fragment.listView.findViewWithTag(task.downloadUrl);
        // No button is found when no current list view carries this URL, and then nothing is
        // updated.
        if (button != null)
            button.applyAppState(task);
    }
}
