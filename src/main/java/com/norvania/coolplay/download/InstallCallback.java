/*
 * Reports the outcome of one root pm install to the user. Each callback first removes the path
 * from pendingPackages. onResult passes the root status to SettingsManager.
 */
package com.norvania.coolplay.download;

import android.content.Context;

import com.norvania.base.log.Logger;
import com.norvania.coolplay.data.SettingsManager;
import com.norvania.coolplay.install.RootCallback;
import com.norvania.coolplay.install.RootStatus;
import com.norvania.coolplay.view.a.Toasts;

/**
 * Result handler for one root install. path is the file path that requestInstall registered, so
 * removing it here releases that path.
 */
class InstallCallback implements RootCallback {
    final AppDownloadManager manager;
    private final Context context;
    private final String name;
    private final String path;

    InstallCallback(AppDownloadManager manager, String path, String name, Context context) {
        this.manager = manager;
        this.path = path;
        this.name = name;
        this.context = context;
    }

    @Override
    public void onResult(RootStatus state) {
        manager.pendingPackages.remove(path);
        Logger.error("rootInstall", name + " onRootState=" + state);
        SettingsManager.getInstance().handleRootStatus(context, state);
    }

    @Override
    public void onOutput(String msg) {
        manager.pendingPackages.remove(path);
        Logger.info("rootInstall", name + " onSuccess。msg=" + msg);
        // Only output containing Success gets a toast. Any other output is just logged.
        if (msg.contains("Success")) {
            Toasts.showText(name + " 安装成功。");
        }
    }

    @Override
    public void onError(String msg) {
        manager.pendingPackages.remove(path);
        Logger.error("rootInstall", name + " onError。" + "msg=" + msg);
        // A toast appears only when the error text contains Error or Failure.
        if (msg.contains("Error") || msg.contains("Failure")) {
            Toasts.showText(name + " 静默安装失败。");
        }
    }
}
