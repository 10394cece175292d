/*
 * Turns DownloadEngine callbacks into task updates. Each handler that acts looks up the active
 * task by URL, does nothing when none matches, sets its state and fields, and notifies the
 * manager's observers. When a download completes or its file already exists, the task moves from
 * the downloading list into history. Pause, error and start also save the downloading list.
 * Callbacks with empty bodies are ignored.
 */
package com.norvania.coolplay.download;

import android.app.Notification;
import android.content.Context;

import com.norvania.base.download.DownloadListener;
import com.norvania.base.log.Logger;
import com.norvania.coolplay.constant.DownloadError;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.a.Toasts;

class DownloadEventListener implements DownloadListener {
    final AppDownloadManager manager;

    DownloadEventListener(AppDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPause(Context context, String url, long downloadSize, String msg) {
        //暂停下载事件，更新下载状态
        AppInfo task = manager.findDownloadingTask(url);
        if (task != null) {
            task.downloadState = DownloadStatus.PAUSE.code;
            manager.notifyListeners(task);
            manager.saveDownloading(context);
        }
    }

    @Override
    public void onPrepare(Context context, String url) {
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onProgress(Context context, String url, String fileName, float percent, long downloadSize, long totalSize, float speed, long timeLeft) {
        // Progress changes only memory. The list is saved on the start, pause and error callbacks.
        AppInfo task = manager.findDownloadingTask(url);
        if (task != null) {
            task.downloadState = DownloadStatus.DOWNLOADING.code;
            task.downloadProgress = percent;
            task.downloadedBytes = downloadSize;
            task.totalBytes = totalSize;
            task.speed = speed;
            task.lastUpdate = timeLeft;
            manager.notifyListeners(task);
        }
    }

    @Override
    public void onFileExists(Context context, String url, String filePath) {
        // Handled like completion, but onDownloadFinished is not called, so there is no
        // auto-install and no notification.
        AppInfo task = manager.findDownloadingTask(url);
        if (task != null) {
            task.zipPath = filePath;
            task.downloadState = DownloadStatus.COMPLETED.code;
            manager.removeDownloading(context, task);
            manager.addHistory(context, task);
            Toasts.showText("本地文件已存在，无需重新下载。");
        }
    }

    @Override
    public void onFileNotification(Context context, String url, String fileName, Notification notification) {
    }

    @Override
    public void onStatusChanged(Context context, String url, int status) {
    }

    @Override
    public void onError(Context context, String url, int errorCode, String reason) {
        Logger.error(this, "download  Error=" + errorCode + "#" + reason + "#" + url);
        AppInfo task = manager.findDownloadingTask(url);
        if (task != null) {
            task.downloadState = DownloadStatus.FAILED.code;
            // The code is kept because resumeDownloads restarts FAILED tasks whose code means the
            // network was disconnected.
            task.errorCode = errorCode;
            task.label = DownloadError.fromCode(errorCode).message;
            Toasts.showText(task.label);
            manager.notifyListeners(task);
            manager.saveDownloading(context);
        }
    }

    @Override
    public void onRemoved(String url) {
    }

    @Override
    public void onWaiting(String url, boolean isTaskAlreadyExist) {
        AppInfo task = manager.findDownloadingTask(url);
        if (task != null) {
            // WAITING is not saved. After a restart, the task keeps whatever state was saved last.
            task.downloadState = DownloadStatus.WAITING.code;
            manager.notifyListeners(task);
        }
    }

    @Override
    public void onStart(Context context, String url, String filePath) {
        AppInfo task = manager.findDownloadingTask(url);
        if (task != null) {
            // The path is recorded at start so that installFromFile and removeTaskData can find
            // the file later.
            task.zipPath = filePath;
            task.downloadState = DownloadStatus.DOWNLOADING.code;
            manager.notifyListeners(task);
            manager.saveDownloading(context);
        }
    }

    @Override
    public void onFileUpdated(Context context, String url, String filePath) {
    }

    @Override
    public void onNotification(Context context, String url, Notification notification) {
    }

    @Override
    public void onFileChecked(Context context, String url, String filePath) {
    }

    @Override
    public void onComplete(Context context, String url, String fileName, String filePath) {
        //下载成功，更新下载状态
        AppInfo task = manager.findDownloadingTask(url);
        if (task != null) {
            task.zipPath = filePath;
            task.downloadState = DownloadStatus.COMPLETED.code;
            task.downloadProgress = 0;
            // The task moves into history before onDownloadFinished runs, so a missing file during
            // auto-install removes the entry from history.
            manager.removeDownloading(context, task);
            manager.addHistory(context, task);
            manager.onDownloadFinished(context, task);
        }
    }
}
