/*
 * Handles the delete button on a download-list row. It clears the adapter's row selection and
 * cancels that row's download through the download manager.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.model.AppInfo;

class ChildItemActionListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final DownloadItemHolder holder;
    ChildItemActionListener(DownloadListAdapter adapter, DownloadItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Selection is reset before cancelling, so no row keeps an open action bar when the list
        // redraws.
        adapter.selectedChildIndex = -1;
        adapter.selectedGroupIndex = -1;

        AppInfo appInfo = adapter.getAppAt(holder.group, holder.child);
        // The flag is true only for group 0, the downloading group.
        AppDownloadManager.getInstance().cancelDownload(view.getContext(), appInfo, holder.group == 0);
    }

}
