/*
 * Subclasses implement four events of one download: started, progress, finished with a typed
 * result, and failure, and each event gets the task handle and the URL. The two concrete methods
 * are defaults that subclasses may override: progress reporting is on, every 1000 ms.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

/**
 * Receives the events of an HttpDownloadTask on the main thread.
 */
public abstract class DownloadCallback<T> {

    public boolean isProgressEnabled() {
        return true;
    }

    /** At least a second, since the speed is computed over whole seconds. */
    public long getProgressInterval() {
        return 1000;
    }

    public abstract void onDownloadStarted(Context context, HttpDownloadTask<T> handler, String url, String file);

    public abstract void onProgress(Context context, HttpDownloadTask<T> handler, String url, long length,
            long downloaded, float speed, long remains);

    public abstract void onFileDownloaded(Context context, HttpDownloadTask<T> handler, String url, T result,
            long length);

    public abstract void onFailure(Context context, HttpDownloadTask<T> handler, String url, Throwable error);
}
