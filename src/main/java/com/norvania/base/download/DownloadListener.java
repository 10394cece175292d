/*
 * Callback interface through which a download engine reports each task's lifecycle: queueing,
 * start, progress, pause, notification updates, errors, removal and completion. Every event names
 * the task by its URL. Most events also carry a Context, but onRemoved and onWaiting carry only
 * the URL. Progress events add the file name, byte counts, speed and remaining time. The file
 * events give the path where the file will be or already is.
 */
package com.norvania.base.download;

import android.app.Notification;
import android.content.Context;

/**
 * Events of the DownloadEngine, each delivered on the main thread.
 */
public interface DownloadListener {

    /** The listener was registered with the engine. */
    void onInit();

    /** addTask was called for a URL that is already downloading. */
    void onPrepare(Context context, String url);

    /** The transfer starts; filePath is where the finished file will be. */
    void onStart(Context context, String url, String filePath);

    void onFileUpdated(Context context, String url, String filePath);

    void onFileChecked(Context context, String url, String filePath);

    /** percent is 0..100; speed in bytes per second; timeLeft in seconds. */
    void onProgress(Context context, String url, String fileName, float percent, long downloadSize, long totalSize, float speed, long timeLeft);

    /** The task was paused after downloadSize bytes. */
    void onPause(Context context, String url, long downloadSize, String msg);

    /** The file is already complete on disk; nothing is downloaded. */
    void onFileExists(Context context, String url, String filePath);

    /** The progress notification of a task started with a notification was updated. */
    void onFileNotification(Context context, String url, String fileName, Notification notification);

    /** The progress notification of a task started with a notification was created. */
    void onNotification(Context context, String url, Notification notification);

    /**
     * status is a plain int whose values are not defined in this interface.
     */
    void onStatusChanged(Context context, String url, int status);

    /** errorCode as in constant/DownloadError. */
    void onError(Context context, String url, int errorCode, String reason);

    /** The task was removed with removeTask. */
    void onRemoved(String url);

    /** The task is queued; isTaskAlreadyExist when it was queued before. */
    void onWaiting(String url, boolean isTaskAlreadyExist);

    void onComplete(Context context, String url, String fileName, String filePath);
}
