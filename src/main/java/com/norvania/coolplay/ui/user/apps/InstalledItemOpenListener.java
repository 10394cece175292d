/*
 * Opens the installed app shown in a row when its open button is clicked, then records a launch
 * event through EventTracker.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

import com.norvania.coolplay.download.EventTracker;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.model.AppInfo;

class InstalledItemOpenListener implements View.OnClickListener {

    final InstalledAdapter adapter;
    private final InstalledItemHolder holder;

    InstalledItemOpenListener(InstalledAdapter adapter, InstalledItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AppInfo item = this.adapter.getItemAt(this.holder.position);
        String packageName = item.packageName;
        try {
            AppUtils.launchApp(v.getContext(), packageName);
            // Tracking runs only if launchApp returns normally; any exception from either call is
            // printed, and the click does nothing more.
            EventTracker.trackDownload(v.getContext(), "启动应用", item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
