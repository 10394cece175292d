/*
 * Receives download events from DownloadEngine and acts only on those whose URL matches
 * AppUpdateManager's pending self-update, which each working handler checks through isPending. An
 * error goes to handleDownloadError. A completed or already present file goes to finishDownload,
 * which tries to install it and clears the pending update, so later events for that URL are
 * ignored. onPrepare shows a toast and onNotification swaps the icon for the update download; the
 * remaining handlers are empty.
 */
package com.norvania.coolplay.download;

import android.app.Notification;
import android.content.Context;

import com.norvania.coolplay.R;
import com.norvania.coolplay.view.a.Toasts;
import com.norvania.base.download.DownloadListener;

class AppUpdateDownloadCallback implements DownloadListener {
    /**
     * The manager whose pending update each handler checks and changes.
     */
    final AppUpdateManager owner;

    AppUpdateDownloadCallback(AppUpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onPrepare(Context context, String downloadUrl) {
        // The listener is registered on the engine as a whole, so events for other URLs must be
        // filtered out here.
        if (owner.isPending(downloadUrl)) {
            Toasts.showText("新版本下载正在进行中，请到通知栏查看。");
        }
    }

    @Override
    public void onStart(Context context, String downloadUrl, String fileName) {

    }

    @Override
    public void onFileUpdated(Context context, String downloadUrl, String fileName) {

    }

    @Override
    public void onFileChecked(Context context, String downloadUrl, String fileName) {

    }

    /**
     * 非下载进度回调，有异常
     *
     * @param context
     * @param downloadUrl
     * @param errorCode
     * @param errorMessage
     */
    @Override
    public void onError(Context context, String downloadUrl, int errorCode, String errorMessage) {
        // The code goes to handleDownloadError: 6 pauses the update and any other code drops it.
        if (owner.isPending(downloadUrl)) {
            owner.handleDownloadError(context, errorCode);
        }
    }

    @Override
    public void onProgress(Context context, String downloadUrl, String fileName, float percent, long downloadSize, long totalSize, float speed, long timeLeft) {
    }

    @Override
    public void onPause(Context context, String downloadUrl, long downloadSize, String msg) {

    }

    @Override
    public void onStatusChanged(Context context, String downloadUrl, int status) {

    }

    @Override
    public void onFileExists(Context context, String downloadUrl, String saveFilePath) {
        if (owner.isPending(downloadUrl)) {
            // 文件已经存在
            Toasts.showText("新版本已经存在，无需重新下载。");
            // An existing file is handled like a finished download and installed from its saved
            // path.
            owner.finishDownload(context, saveFilePath);
        }
    }

    @Override
    public void onRemoved(String downloadUrl) {
    }

    @Override
    public void onWaiting(String downloadUrl, boolean isTaskAlreadyExist) {
    }

    @Override
    public void onFileNotification(Context context, String downloadUrl, String fileName, Notification notification) {
    }

    @Override
    public void onNotification(Context context, String downloadUrl, Notification notification) {
        if (owner.isPending(downloadUrl)) {
            // Changes the icon on the notification object the engine passes in, only for the
            // update download.
            notification.icon = R.drawable.launch_icon;
        }
    }

    @Override
    public void onComplete(Context context, String downloadUrl, String fileName, String saveFilePath) {
        if (owner.isPending(downloadUrl)) {
            Toasts.showText("酷玩汇新版本下载完成。");
            owner.finishDownload(context, saveFilePath);
        }
    }

}
