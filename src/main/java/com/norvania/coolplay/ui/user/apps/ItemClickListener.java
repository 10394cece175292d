/*
 * Toggles which row is expanded when a row's content area is tapped, then redraws the list.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.constant.DownloadStatus;

class ItemClickListener implements View.OnClickListener {
    final AppUpdateAdapter adapter;
    private final AppItemHolder holder;

    ItemClickListener(AppUpdateAdapter adapter, AppItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        AppInfo data = adapter.getItem(holder.group, holder.child);

        // Rows that are downloading, paused or failed ignore the tap and leave the current
        // selection untouched.
        if (data.downloadState == DownloadStatus.DOWNLOADING.code
                || data.downloadState == DownloadStatus.PAUSE.code
                || data.downloadState == DownloadStatus.FAILED.code) {
            return;
        }

        // Tapping the expanded row collapses it, and tapping any other row moves the expansion
        // there, so at most one row is expanded.
        if (adapter.selectedChild == holder.child && adapter.selectedGroup == holder.group) {
            adapter.selectedChild = -1;
            adapter.selectedGroup = -1;
        } else {
            adapter.selectedChild = holder.child;
            adapter.selectedGroup = holder.group;
        }
        adapter.notifyDataSetChanged();

        // 展开的是最后一项时，让其滚动到可见位置
        if (holder.child == adapter.getChildrenCount(holder.group) - 1) {
            // Example: in a group of 3 apps, child 2 equals 3 - 1, so the scroll runs whether this
            // tap expanded or collapsed that row.
            adapter.listView.setSelectedChild(holder.group, holder.child, true);
        }
    }
}
