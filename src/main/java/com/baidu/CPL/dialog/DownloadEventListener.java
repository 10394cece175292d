/*
 * The event contract between DownloadTaskManager, with its FileDownloadCallback, and listeners
 * such as AdDownloadEventHandler; every event names its download by URL.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

/**
 * 此接口统一处理对下载过程的监听处理
 * 
 * 
 */
public interface DownloadEventListener {

	void onQueued(String url, boolean canBeHandledAsWaiting);

	/**
	 * 任务开始事件回调
	 * 
	 */
	void onStarted(Context context, String url);

	/**
	 * 任务恢复事件回调
	 * 
	 */
	void onResumed(Context context, String url, String file);

	/**
	 * 任务进度事件回调
	 */
	void onProgress(Context context, String url, String file, float progress,
			long downloaded, long length, float speed, long remains);

	/**
	 * 任务暂停事件回调
	 * 
	 */
	void onPaused(Context context, String url, long downloaded, String filePath);

	/**
	 * 任务失败事件回调
	 * 
	 */
	void onFailed(Context context, String url, int errorCode, String errorMsg);

	/**
	 * 任务完成事件回调
	 * 
	 */
	void onCompleted(Context context, String url, String downloadFile);

	/**
	 * Fires after a fresh download has been renamed from its temporary file. onCompleted fires
	 * instead when the target file already existed before any transfer.
	 */
	void onCompletedAndReport(Context context, String url, String fileName,
			String downloadFile);

}
