/*
 * Receives HttpDownloader callbacks and turns them into DownloadEventListener events for
 * DownloadTaskManager, updating the task's recorded state along the way. Each callback first
 * checks isCurrentTask, so events from handlers that are no longer in the task map are dropped.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

import java.io.File;

class FileDownloadCallback extends DownloadCallback<File> {
	final DownloadTaskManager manager;

	FileDownloadCallback(DownloadTaskManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(Context context, HttpDownloadTask<File> handler,
			String url, long length, long downloaded, float speed, long remains) {
		// Gives a percent from 0 to 100: 512 of 2048 bytes yields 25.0. Because this is float
		// division, a zero length yields Infinity or NaN instead of throwing.
		float percent = ((float) downloaded) / length * 100;
		if (manager.isCurrentTask(handler, url)) {

			DownloadTask<File> task = manager.tasks.get(url);
			task.speed = speed;
			task.remainingTime = remains;
			task.progress = percent;
			for (DownloadEventListener listener : manager.listeners) {
				listener.onProgress(context, url,
						manager.tasks.get(url).fileName, percent, downloaded, length,
						speed, remains);
			}
		}
	}

	@Override
	public void onDownloadStarted(Context context,
			HttpDownloadTask<File> handler, String url, String file) {
		if (manager.isCurrentTask(handler, url)) {
			DownloadTask<File> task = manager.tasks.get(url);
			task.status = 1;
			task.filePath = file;
			for (DownloadEventListener listener : manager.listeners) {
				listener.onResumed(context, url, file);
			}
		}
	}

	@Override
	public void onFileDownloaded(Context context,
			HttpDownloadTask<File> handler, String url, File result,
			long length) {
		// 只处理该地址当前有效的下载任务，已被取代的旧任务不影响新任务
		if (!manager.isCurrentTask(handler, url)) {
			return;
		}
		// 处理下载成功的事件
		if (result.length() == length) {
			DownloadTask<File> task = manager.tasks.get(url);
			boolean succeed = manager.renameTempFile(task, result);// 将临时文件重命名
			if (succeed) {
				for (DownloadEventListener listener : manager.listeners) {
					listener.onCompletedAndReport(context, url,
							manager.tasks.get(url).fileName, manager.getFilePath(url));
				}
				
			} else { // 处理文件重命名失败的情况
				manager.notifyError(context, url,
						ErrorCode.ERROR_FILE_RENAME_FAILED);
			}
		} else {
			// 处理下载过程出现错误的情况
			manager.notifyError(context, url, ErrorCode.ERROR_FILE_LENGTH);
		}

		// The task is removed whatever the outcome, so a later addDownload for this URL starts a
		// new transfer.
		manager.removeTask(url);
	}

	@Override
	public void onFailure(Context context, HttpDownloadTask<File> handler,
			String url, Throwable error) {
		// 只有当前有效的下载任务失败了才会将该任务剔除
		if (manager.isCurrentTask(handler, url)) {
			DownloadException downloadError = (DownloadException) error;
			DownloadLog.log("onFailure =" + url + "  "
					+ downloadError.getMessage());
			// A failure that carries the USER_SOTP code raises no onFailed event and leaves the
			// task in the map.
			if (downloadError.getCode() != (ErrorCode.USER_SOTP.code)) {
				manager.notifyError(context, url, downloadError.getError());
				manager.removeTask(url);
			}
		}
	}

}
