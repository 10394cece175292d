/*
 * Reacts to download task changes for the subject list, either by redrawing the whole list or by
 * updating a single progress button.
 */
package com.norvania.coolplay.ui.subject;

import android.view.View;

import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;

/**
 * 用来处理App状态。
 */
class SubjectAppStateListener implements DownloadTaskObserver {
    final AppSubjectActivity activity;

    SubjectAppStateListener(final AppSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskChanged(final AppInfo task) {
        // Displayable, completed and installed states change a row as a whole, so the adapter is
        // told to rebind. Other states only repaint the ProgressButton tagged with the task's
        // download URL, and nothing happens if no such view is in the list right now.
        int state = task.downloadState;
        if (state == DownloadStatus.DISPLAY.code
                || state == DownloadStatus.COMPLETED.code
                || state == DownloadStatus.INSTALLED.code) {
            activity.adapter.notifyDataSetChanged();
        } else {
            View view = activity.listView.findViewWithTag(task.downloadUrl);
            if (view != null) {
                ((ProgressButton) view.findViewWithTag(task.downloadUrl))
                        .applyAppState(task);
            }
        }
    }
}
