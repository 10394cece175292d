/*
 * Keeps app-side records in step with package installs, replacements and removals reported by the
 * system, and opens an app when the custom download-completed broadcast arrives. Each system
 * action reaches the same three singletons in a fixed order: the installed-app list is updated
 * first, then the update checker and then the download manager are told.
 */
package com.norvania.coolplay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvania.coolplay.data.InstalledAppManager;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.UpdateChecker;

public class AppStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // 去掉 "package:" 前缀
        String packageName = intent.getDataString().substring(8);

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            InstalledAppManager.getInstance().addApp(context, packageName);
            UpdateChecker.getInstance().dropOutdated(context, packageName);
            AppDownloadManager.getInstance().onAppInstalled(context, packageName);
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            InstalledAppManager.getInstance().addApp(context, packageName);
            UpdateChecker.getInstance().onAppInstalled(context, packageName);
            AppDownloadManager.getInstance().onAppReplaced(context, packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            InstalledAppManager.getInstance().removeApp(packageName);
            UpdateChecker.getInstance().onAppRemoved(context, packageName);
            AppDownloadManager.getInstance().onAppRemoved(context, packageName);
        } else if ("com.norvania.coolplay.DOWNLOAD_COMPLETED".equals(action)) {
            AppDownloadManager.getInstance().openApp(context, packageName);
        }

    }

}
