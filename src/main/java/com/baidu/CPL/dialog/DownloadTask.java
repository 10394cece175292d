/*
 * Mutable record of one download. Speed, remaining time, progress and status start at zero and are
 * set later by code in the same package.
 */
package com.baidu.CPL.dialog;

/**
 * A download of DownloadTaskManager: its address, file and the handle of the running transfer.
 */
public class DownloadTask<T> {

    String url;
    String fileName;
    String filePath;
    HttpDownloadTask<T> handler;
    float speed;
    long remainingTime;
    float progress;
    int status;

    DownloadTask(String url, String fileName, String filePath, HttpDownloadTask<T> handler) {
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
        this.handler = handler;
    }

    /**
     * Copies every field, but handler is the same object, so the copy still controls the original
     * transfer.
     */
    DownloadTask(DownloadTask<T> other) {
        this(other.url, other.fileName, other.filePath, other.handler);
        speed = other.speed;
        remainingTime = other.remainingTime;
        progress = other.progress;
        status = other.status;
    }
}
