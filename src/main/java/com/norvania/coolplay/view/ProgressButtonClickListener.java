/*
 * Turns a tap on a ProgressButton into the next download step for the AppInfo tagged under
 * R.id.tag_app. A downloading app is paused, a completed one is installed, an installed one is
 * launched, and a waiting one is started if a slot is free. Any other state starts a download.
 * After the action, the click is forwarded to the button's viewClickListener if one is set.
 */
package com.norvania.coolplay.view;

import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.EventTracker;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.model.AppInfo;

class ProgressButtonClickListener implements View.OnClickListener {

    final ProgressButton button;

    ProgressButtonClickListener(ProgressButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        AppInfo app = (AppInfo) button.getTag(R.id.tag_app);
        // A button with no tag ignores the tap, and the forwarded click is skipped too.
        if (app == null) return;
        if (app.downloadState == DownloadStatus.DOWNLOADING.code) {
            AppDownloadManager.getInstance().pauseDownload(button.getContext(), app);
        } else if (app.downloadState == DownloadStatus.COMPLETED.code) {
            AppDownloadManager.getInstance().installFromFile(button.getContext(), app);
        } else if (app.downloadState == DownloadStatus.INSTALLED.code) {
            try {
                // Launch errors are printed and swallowed, so the forwarded click below still
                // runs; the launch is tracked only if launchApp returns normally.
                AppUtils.launchApp(button.getContext(), app.packageName);
                EventTracker.trackDownload(v.getContext(), "启动应用", app);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(app.downloadState == DownloadStatus.WAITING.code){
            AppDownloadManager.getInstance().startIfSlotFree(v.getContext(),app.getDownloadUrl());
        } else {
            AppDownloadManager.getInstance().startDownload(button.getContext(), app);
        }
        if (button.viewClickListener != null) {
            button.viewClickListener.onClick(v);
        }
    }
}
