/*
 * Runs one self-update download at a time through the shared DownloadEngine and installs the
 * result. startDownload stores the update in pendingUpdate, which AppUpdateDownloadCallback
 * matches by URL before calling handleDownloadError or finishDownload. A network disconnect keeps
 * the update and marks its count field, and onNetworkChanged restarts the same download when it
 * finds that mark. finishDownload installs the apk, posts a notification built from the apk path
 * and clears pendingUpdate; any other download error clears it too.
 */
package com.norvania.coolplay.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.InstalledAppManager;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.UpdateInfo;
import com.norvania.coolplay.constant.DownloadError;
import com.norvania.coolplay.view.a.Toasts;
import com.norvania.base.download.DownloadListener;
import com.norvania.base.download.DownloadEngine;

import java.io.File;

/**
 * 应用升级管理器
 */
public class AppUpdateManager extends ConnectivityAwareTask {
    private static AppUpdateManager instance;

    private DownloadListener downloadListener;
    /**
     * The single update in progress, or null when idle; its count field marks a network pause and
     * its note field receives the saved apk path.
     */
    private UpdateInfo pendingUpdate;

    /**
     * No extension is added: version "2.1" gives "酷玩汇_2.1". The download, the resume and
     * deleteOldApk all build names this way.
     */
    private String buildApkFileName(String version) {
        return "酷玩汇_" + version;
    }

    /**
     * Singleton
     */
    private AppUpdateManager() {
        // The listener is registered with the engine once, when the singleton is built.
        if (downloadListener == null) {
            downloadListener = createDownloadListener();
            DownloadEngine.getInstance().addListener(downloadListener);
        }
    }

    public static AppUpdateManager getInstance() {
        // Double-checked so the constructor, and with it the listener registration, runs once.
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载出错
     *
     * @param context
     * @param status
     */
    void handleDownloadError(Context context, int status) {
        // pendingUpdate must be non-null here, which the callback ensures by checking isPending
        // first. On a disconnect the update is kept, so isPending still matches, and count holds
        // the disconnect code for onNetworkChanged to find.
        if (DownloadError.NETWORK_DISCONNECTED.code == status) {
            Toasts.showText("网络异常，请检查网络连接，酷玩汇新版本下载任务暂停。");
            pendingUpdate.count = status; // 借机恢复
        } else {
            // Any other code ends the update; clearing pendingUpdate lets startDownload accept a
            // new one.
            DownloadError error = DownloadError.fromCode(status);
            Toasts.showText("酷玩汇新版本下载失败：" + error.message);
            pendingUpdate = null;
        }
    }

    /**
     * 创建回调方法
     *
     * @return
     */
    private DownloadListener createDownloadListener() {
        return new AppUpdateDownloadCallback(this);
    }

    /**
     * 下载完毕显示通知
     *
     * @param context
     * @param update
     */
    private void showDownloadedNotification(Context context, final UpdateInfo update) {
        // Without a package name no notification is posted.
        if (update.packageName != null) {
            try {
                // The package name's hash is the notification id, so a later notification for the
                // same package replaces this one.
                int code = update.packageName.hashCode();
                // note holds the saved file path, set by finishDownload just before this call.
                Intent intent = AppUtils.createInstallIntent(update.note);
                String title = "酷玩汇 " + update.version;
                String tickerText = title + " 下载完成。";
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
                Notification notification = new Notification();
                notification.icon = R.drawable.launch_icon;
                notification.defaults = Notification.DEFAULT_SOUND;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.tickerText = tickerText;
                notification.setLatestEventInfo(context, title, "下载完成。", contentIntent);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(code, notification);
            } catch (Exception e) {
                Log.w("newVersion notify:", "warn:", e);
            }
        }
    }

    /**
     * 下载完成后执行安装动作
     *
     * @param context
     * @param filePath
     */
    void finishDownload(Context context, String filePath) {
        if (pendingUpdate != null) {
            // note must be set before the notification is built, because its intent reads the path
            // from note. Clearing pendingUpdate last makes isPending false, so further engine
            // events for this URL do nothing.
            pendingUpdate.note = filePath;
            installApk(context, filePath);
            showDownloadedNotification(context, pendingUpdate);
            pendingUpdate = null;
        }
    }

    /**
     * 是否为当前的升级下载任务
     *
     * @param url
     */
    final boolean isPending(String url) {
        return pendingUpdate != null && TextUtils.equals(pendingUpdate.downloadUrl, url);
    }

    /**
     * 安装APK
     *
     * @param context
     * @param filePath
     */
    private void installApk(Context context, String filePath) {
        // An empty path or one that is not a regular file only shows a toast; nothing is
        // installed.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            Toasts.showText("找不到酷玩汇新版本安装文件，请重新下载吧。");
        } else {
            AppUtils.installApk(context, filePath);
        }
    }

    /**
     * 删除旧版本
     *
     * @param context
     */
    void deleteOldApk(Context context) {
        // Deletes the apk named from the installed app's version code in the download dir. The dir is
        // joined to the name with no separator, so it must end with one. Nothing happens if the
        // app or the file is missing.
        AppInfo installed = InstalledAppManager.getInstance().getApp(context, context.getPackageName());
        if (installed != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(DownloadEngine.getInstance().getDownloadDir(context));
            builder.append(buildApkFileName(String.valueOf(installed.versionCodeNum)));
            File apkFile = new File(builder.toString());
            if (apkFile.isFile()) {
                apkFile.delete();
            }
        }
    }

    @Override
    protected void onNetworkChanged(Context context, NetworkInfo info, Object... obj) {
        // Runs only while count holds the disconnect mark. Resetting it to 0 first means a second
        // broadcast does not start the download again. The restart uses the same URL, name and
        // flags as startDownload.
        if (pendingUpdate != null && pendingUpdate.count == DownloadError.NETWORK_DISCONNECTED.code) {
            pendingUpdate.count = 0; // 恢复为默认值0
            Toasts.showText("酷玩汇新版本下载已经恢复。");
            DownloadEngine.getInstance().startDownload(context, pendingUpdate.downloadUrl, buildApkFileName(pendingUpdate.version), false, true, false);
        }
    }

    /**
     * 开始后台下载
     *
     * @param context
     * @param update
     */
    public void startDownload(Context context, UpdateInfo update) {
        if (update == null || TextUtils.isEmpty(update.downloadUrl)) {
            return;
        }
        // A second request while one update is pending only shows a toast.
        if (pendingUpdate == null) {
            pendingUpdate = update;
            Toasts.showText("酷玩汇新版本开始下载，您可以到通知栏查看进度。");
            DownloadEngine.getInstance().startDownload(context, update.downloadUrl, buildApkFileName(update.version), false, true, false);
        } else {
            Toasts.showText("新版本下载正在进行中，请到通知栏查看。");
        }
    }

    /**
     * 版本号对比
     *
     * @param context
     * @param versionCode
     * @return
     */
    public boolean isNewerVersion(Context context, String versionCode) {
        InstalledAppManager manager = InstalledAppManager.getInstance();
        AppInfo appInfo = manager.getApp(context, context.getPackageName());
        // The app's own package must be known to InstalledAppManager, or appInfo is null here.
        return AppUtils.isUpdateAvailable(appInfo.versionCodeNum, versionCode);
    }
}
