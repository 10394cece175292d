/*
 * Runs file downloads through an HttpDownloader, one task per URL, and broadcasts each task's
 * lifecycle to DownloadEventListener objects. Tasks live in a URL-keyed map plus a list that keeps
 * insertion order, and addTask and removeTask keep the two in step. A new download writes to a
 * ".tmp" file in the download directory; FileDownloadCallback renames it and reports completion
 * when the byte count matches. Stopping a task cancels its handler, emits onPaused and drops the
 * task, so a later addDownload for the same URL starts a new transfer.
 */
package com.baidu.CPL.dialog;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理中心
 * 
 * 详见{@link DownloadTaskManager#addDownload(Context, String, String)}
 * 
 * 
 */
public class DownloadTaskManager {
	private static DownloadTaskManager instance;
	private DecimalFormat percentFormat = new DecimalFormat("#.00");

	private DownloadCallback<File> fileCallback = new FileDownloadCallback(this);

	ConcurrentHashMap<String, DownloadTask<File>> tasks;
	private HttpDownloader downloader;
	private String downloadDir;

	List<DownloadEventListener> listeners = Collections
			.synchronizedList(new LinkedList<DownloadEventListener>());

	/**
	 * Records the insertion order of URLs for snapshotTasks and stopAllTasks, since the map itself
	 * keeps no order.
	 */
	private List<String> taskKeys = Collections
			.synchronizedList(new ArrayList<String>());

	/**
	 * 通知下载中出现问题
	 */
	void notifyError(Context context, String url, ErrorCode errCode) {
		for (DownloadEventListener listener : listeners) {
			listener.onFailed(context, url, errCode.code, errCode.message);
		}
	}

	/**
	 * 删除下载任务
	 * 
	 */
	void removeTask(String url) {
		tasks.remove(url);
		taskKeys.remove(url);
	}

	/**
	 * 获取下载管理器单例
	 * 
	 */
	public static synchronized DownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}

	private DownloadTaskManager() {
		tasks = new ConcurrentHashMap<String, DownloadTask<File>>();
		downloader = new HttpDownloader();
	}

	private void addTask(String url, DownloadTask<File> task) {
		tasks.put(url, task);
		taskKeys.add(url);
	}

	boolean renameTempFile(DownloadTask<File> task, File file) {
		boolean succeed = false;
		String origin = file.getPath();
		// Assumes the name ends in ".tmp": "a.apk.tmp" becomes "a.apk". On success, the task's
		// filePath points at the renamed file.
		String newPath = origin.substring(0, origin.length()
				- ".tmp".length());
		if (file.renameTo(new File(newPath))) {
			task.filePath = newPath;
			succeed = true;
		}
		return succeed;
	}

	/**
	 * 判断下载句柄是否属于该地址当前的任务
	 * 
	 * @param url
	 */
	boolean isCurrentTask(HttpDownloadTask<File> handler, String url) {
		DownloadTask<File> task = tasks.get(url);
		// Compares the handlers by identity, so callbacks from a cancelled or replaced handler for
		// the same URL are ignored.
		return (task != null && task.handler != null && task.handler == handler);
	}

	/**
	 * 获取文件路径
	 * 
	 */
	String getFilePath(String url) {
		// Joins downloadDir, which setDownloadDir always ends with "/", and the stored file name;
		// the task for this URL must still be in the map.
		return downloadDir + tasks.get(url).fileName;
	}

	/**
	 * 判断扩展存贮是否可用
	 * 
	 */
	private boolean isExternalStorageMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取正在进行中的下载列表
	 */
	private List<DownloadTask<File>> snapshotTasks() {
		List<DownloadTask<File>> currentTasks = new ArrayList<DownloadTask<File>>();
		for (int i = 0; i < taskKeys.size(); i++) {
			// A new DownloadTask is built from each task, so the snapshot outlives the removeTask
			// calls made during a restart.
			DownloadTask<File> task = tasks.get(taskKeys.get(i));
			if (task != null)
				currentTasks.add(new DownloadTask<File>(task));
		}
		return currentTasks;
	}

	/**
	 * 获取下载服务文件目录
	 * 
	 */
	public String getDownloadDir(Context context) {
		if (TextUtils.isEmpty(downloadDir)) {
			setDownloadDir(context, null);
		}
		return downloadDir;
	}

	/**
	 * 重新开始所有下载任务 尤其是当最大可并发任务数量改变时，需要重新调用下载方法使之生效。
	 * 
	 */
	public synchronized void restartTasks(Context context,
			int maxConcurrentTasks) {
		// The snapshot is taken first because stopAllTasks empties the map. Each task is then
		// added again by URL and file name under the new pool size. A value of zero or less does
		// nothing.
		if (maxConcurrentTasks > 0) {
			List<DownloadTask<File>> currentTasks = snapshotTasks();
			stopAllTasks(context);
			downloader.setThreadPoolSize(maxConcurrentTasks);
			if (currentTasks.size() > 0) {
				for (int i = 0; i < currentTasks.size(); i++) {
					DownloadTask<File> task = currentTasks.get(i);
					if (task != null)
						addDownload(context, task.url, task.fileName);
				}
			}
		}
	}

	/**
	 * 定添加下载文件目录的优先级 1.公用资源目录
	 * 2.外部存储设备自定义目录/subDir,如:"/download/"划分为下载目录 3.应用内置私有目录（会随应用卸载而被清除）
	 * 
	 */
	public void setDownloadDir(Context context, String subDir) {
		// Makes subDir start and end with "/": "apk" becomes "/apk/".
		if (!TextUtils.isEmpty(subDir)) {
			if (!subDir.startsWith("/")) {
				subDir = "/" + subDir;
			}
			if (!subDir.endsWith("/")) {
				subDir = subDir + "/";
			}
		}

		// Without mounted external storage, subDir is ignored and the internal files directory is
		// used. On external storage, an empty subDir means "/download/".
		if (isExternalStorageMounted()) {
			File dir = null;
			File home = Environment.getExternalStorageDirectory();
			if (TextUtils.isEmpty(subDir)) {
				dir = new File(home.getAbsolutePath() + "/download/");
			} else {
				dir = new File(home.getAbsolutePath() + subDir);
			}

			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
			downloadDir = dir.getAbsolutePath();
		} else {
			downloadDir = context.getFilesDir().getAbsolutePath();
		}

		if (!downloadDir.endsWith("/")) {
			downloadDir += "/";
		}
	}

	/**
	 * 添加一个下载任务
	 * 
	 * @param context
	 *            接收回调的activity
	 * @param url
	 *            下载地址
	 */
	public synchronized void addDownload(Context context, String url,
			String fileName) {
		if (context == null || url == null || fileName == null) {
			throw new IllegalArgumentException(
					ErrorCode.ERROR_PARAM_NULL_POINTER.message);
		}
		if (!NetworkUtil.isNetworkAvailable(context)) {
			notifyError(context, url, ErrorCode.ERROR_NETWORK_DISCONNECTED);
		} else {
			StringBuffer sb = new StringBuffer(getDownloadDir(context) + fileName);
			File file = new File(sb.toString());
			// A file already present at the final path counts as done: listeners get onCompleted
			// with its full path, no task is created and onCompletedAndReport is not sent.
			if (file.exists()) {// 文件已经存在，不需要再进行下载了
				for (DownloadEventListener listener : listeners) {
					listener.onCompleted(context, url, sb.toString());
				}
				return;
			}

			// One task per URL. The ".tmp" suffix is appended only for a new transfer, after the
			// exists check above has used the final name.
			if (!tasks.containsKey(url)) {
				// 先下载到临时文件
				sb.append(".tmp");
				HttpDownloadTask<File> handler = downloader.download(context, url,
						sb.toString(), true, fileCallback);
				DownloadTask<File> task = new DownloadTask<File>(url, fileName,
						sb.toString(), handler);
				//任务加入到map
				addTask(url, task);
				for (DownloadEventListener listener : listeners) {
					listener.onQueued(url, true);
				}
				DownloadLog.log("addTask mapsize =" + tasks.size());
			} else { // 任务已存在，说明正在进行中
				for (DownloadEventListener listener : listeners) {
					listener.onStarted(context, url);
				}
			}
		}
	}

	/**
	 * 添加事件监听器
	 */
	public synchronized void addListener(DownloadEventListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 停止所有任务
	 */
	public synchronized void stopAllTasks(Context context) {
		if (tasks.size() > 0) {
			String url = null;
			DownloadTask<File> task = null;
			List<String> currentTaskKeys = new ArrayList<String>();
			currentTaskKeys.addAll(taskKeys);

			// Works on a copy because removeTask shrinks taskKeys inside the loop; the newest
			// tasks are stopped first.
			for (int i = currentTaskKeys.size() - 1; i >= 0; i--) {
				url = currentTaskKeys.get(i);
				task = tasks.get(url);
				task.handler.cancel();
				for (DownloadEventListener listener : listeners) {
					listener
							.onPaused(context, task.url, 0, downloadDir + task.fileName);
				}
				// 停止下载的时候将该任务剔除正在下载任务队列
				removeTask(url);
			}
			DownloadLog.log("stopTask mapsize =" + tasks.size());
		}
	}

	/**
	 * 停止指定任务
	 */
	public synchronized void stopTask(Context context, String url) {
		DownloadTask<File> task = tasks.get(url);
		// An unknown URL is ignored and no event is sent.
		if (task != null && task.handler != null) {
			task.handler.cancel();
			for (DownloadEventListener listener : listeners) {
				listener
						.onPaused(context, url, 0, downloadDir + task.fileName);
			}
			removeTask(url);
			DownloadLog.log("stopTask mapsize =" + tasks.size());
		}
	}

}
