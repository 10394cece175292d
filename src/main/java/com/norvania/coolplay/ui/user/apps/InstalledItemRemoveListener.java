/*
 * Click handler on an installed-app row; it asks AppDownloadManager to uninstall the app that the
 * row shows at click time.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

import com.norvania.coolplay.download.AppDownloadManager;

class InstalledItemRemoveListener implements View.OnClickListener {

    final InstalledAdapter adapter;
    /**
     * Read only in onClick, so the app is whichever one the holder's position points to at that
     * moment, not when this listener was created.
     */
    private final InstalledItemHolder holder;

    InstalledItemRemoveListener(InstalledAdapter adapter, InstalledItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Uninstalls the app at the holder's current position through AppDownloadManager, passing
        // its name along.
        String packageName = this.adapter.getItemAt(this.holder.position).packageName;
        String appName = this.adapter.getItemAt(this.holder.position).name;
        AppDownloadManager.getInstance().uninstallApp(v.getContext(), packageName, appName);
    }
}
