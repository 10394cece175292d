/*
 * Handles a tap on a row's change button by moving that row's app between the updatable and
 * ignored lists kept by UpdateChecker, then redrawing the adapter. Any expanded row is collapsed
 * first, even when the move is refused.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

import com.norvania.coolplay.download.UpdateChecker;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.constant.DownloadStatus;

class ActionClickListener implements View.OnClickListener {
    private final AppItemHolder holder;
    final AppUpdateAdapter adapter;

    ActionClickListener(AppUpdateAdapter adapter, AppItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The selection is cleared before the download-state check. A refused tap on a
        // downloading, paused or failed app therefore still collapses the expanded row once the
        // list next redraws, though no notify is made on that path.
        adapter.selectedChild = -1;
        adapter.selectedGroup = -1;

        AppInfo data = adapter.getItem(holder.group, holder.child);
        if (data.downloadState == DownloadStatus.DOWNLOADING.code
                || data.downloadState == DownloadStatus.PAUSE.code
                || data.downloadState == DownloadStatus.FAILED.code) {
            return;
        }

        if (holder.group == 0) {
            // updatable
            UpdateChecker.getInstance().removeUpdatable(view.getContext(), data);
            UpdateChecker.getInstance().addIgnored(view.getContext(), data);
        } else if (holder.group == 1) {
            // ignored
            UpdateChecker.getInstance().removeIgnored(view.getContext(), data);
            UpdateChecker.getInstance().addUpdatable(view.getContext(), data);
        }
        adapter.notifyDataSetChanged();
    }


}
