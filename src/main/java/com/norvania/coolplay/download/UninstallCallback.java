/*
 * Reports the outcome of one root pm uninstall. Each callback first removes the package name from
 * pendingPackages, so a later uninstall request for it is accepted. onResult passes the root
 * status to SettingsManager.
 */
package com.norvania.coolplay.download;

import android.content.Context;

import com.norvania.base.log.Logger;
import com.norvania.coolplay.data.SettingsManager;
import com.norvania.coolplay.install.RootCallback;
import com.norvania.coolplay.install.RootStatus;
import com.norvania.coolplay.view.a.Toasts;

class UninstallCallback implements RootCallback {
    final AppDownloadManager manager;
    private final Context context;
    private final String name;
    private final String pkg;

    UninstallCallback(AppDownloadManager manager, String pkg, String name, Context context) {
        this.manager = manager;
        this.pkg = pkg;
        this.name = name;
        this.context = context;
    }

    @Override
    public void onResult(RootStatus state) {
        manager.pendingPackages.remove(pkg);
        SettingsManager.getInstance().handleRootStatus(context, state);
    }

    @Override
    public void onOutput(String msg) {
        manager.pendingPackages.remove(pkg);
        Logger.info("rootInstall", name + " onSuccess。msg=" + msg);
        // Only output containing Success gets a toast. Other output is just logged.
        if (msg.contains("Success")) {
            Toasts.showText(name + " 卸载成功。");
        }
    }

    @Override
    public void onError(String msg) {
        manager.pendingPackages.remove(pkg);
        Logger.error("rootInstall", name + " onError。" + "msg=" + msg);
        // A toast appears only when the error text contains Error or Failure.
        if (msg.contains("Error") || msg.contains("Failure")) {
            Toasts.showText(name + " 静默卸载失败。");
        }
    }
}
