/*
 * Unzips a downloaded archive into an APK in the background, records the APK path in the matching
 * history entry, then starts installation while showing unzip progress in an ongoing notification.
 * doInBackground takes a Context and an AppInfo, and gives ZipInstaller a listener whose progress
 * values come back through publishProgress to onProgressUpdate. A non-null return from
 * doInBackground is a failure message, which onPostExecute shows.
 */
package com.norvania.coolplay.install;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.norvania.base.task.BackgroundTask;
import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.a.Toasts;

/**
 * APK安装任务.
 */
class InstallTask extends BackgroundTask {

    /**
     * Built only on the 0 progress update and reused afterwards, so a 0 update must arrive before
     * any value between 1 and 99.
     */
    NotificationCompat.Builder notificationBuilder;

    Context context;

    AppInfo appInfo;

    private InstallCallback createListener() {
        return new InstallProgressListener(this);
    }

    @Override
    public Object doInBackground(Object... params) {
        context = (Context) params[0];
        appInfo = (AppInfo) params[1];

        String apkPath = ZipInstaller.unzipFromPath(appInfo.zipPath, AppUtils.getUnzipDir(), createListener());
        // An empty APK path or a null context both count as failure, so the history is left alone
        // and the failure message is returned.
        if (! TextUtils.isEmpty(apkPath) && context != null) {
            // 更新畅玩历史内的数据
            AppDownloadManager manager = AppDownloadManager.getInstance();
            // Only an existing history entry for the same package gets the new path and is saved;
            // with none, installation still goes ahead.
            AppInfo shadow = manager.findHistoryTask(appInfo.packageName);
            if (shadow != null) {
                shadow.apkPath = apkPath;
                manager.saveHistory(context);
            }

            AppDownloadManager.getInstance().installApp(context, apkPath, appInfo.name);
        } else {
            return appInfo.name + " 解压安装失败。";
        }
        return null;
    }

    @Override
    public void onPostExecute(Object message, String name) {
        if (message != null) {
            Toasts.showText((String) message);
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        int progress = (Integer) values[0];

        if (context != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The package name's hash is the notification id, so every notify and cancel here
            // addresses one notification per app; 100 removes it.
            if (progress == 100) {
                manager.cancel(appInfo.packageName.hashCode());
            } else if (progress == 0) {
                String message = appInfo.name;
                notificationBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.launch_icon)
                        .setContentTitle(message)
                        .setOngoing(true)
                        .setProgress(100, 0, false)
                        .setTicker("解压中...")
                        .setContentText("解压中...");
                manager.notify(appInfo.packageName.hashCode(), notificationBuilder.build());
            } else {
                notificationBuilder.setProgress(100, progress, false);
                manager.notify(appInfo.packageName.hashCode(), notificationBuilder.build());
            }
        }
    }
}
