/*
 * Keeps SoarFragment's rows in step with download-task changes. The DISPLAY, COMPLETED and
 * INSTALLED states refresh the whole adapter. Other states look up the view tagged with the task's
 * download URL and apply the new state to it as a ProgressButton.
 */
package com.norvania.coolplay.ui.home2;

import android.view.View;

import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.view.ProgressButton;

class SoarDownloadListener implements DownloadTaskObserver {
    final SoarFragment fragment;

    SoarDownloadListener(SoarFragment soarFragment) {
        fragment = soarFragment;
    }

    @Override
    public void onTaskChanged(AppInfo task) {
        int state = task.downloadState;
        // These three states trigger a full notifyDataSetChanged; every other state updates one
        // view found by its tag.
        boolean flag = state == DownloadStatus.DISPLAY.code || state == DownloadStatus.COMPLETED.code || state == DownloadStatus.INSTALLED.code;
        if (flag) {
            fragment.adapter.notifyDataSetChanged();
            return;
        }

        View rootView = fragment.listView.findViewWithTag(task.downloadUrl);
        // No match means no current list view carries this URL, so nothing is updated.
        if (rootView == null) {
            return;
        }

        ProgressButton button = (ProgressButton) rootView.findViewWithTag(task.downloadUrl);
        button.applyAppState(task);
    }
}
