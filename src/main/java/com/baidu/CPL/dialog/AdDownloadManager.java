/*
 * Keeps the app's view of ad downloads: an in-progress list and a downloaded list of AdBean, both
 * serialized to files under the internal cache path, plus one notification-bar notifier per appId
 * and a set of UI listeners. Callers start and pause downloads here, and the transfers themselves
 * go to the DownloadTaskManager singleton. Their events come back through AdDownloadEventHandler,
 * but only once registerDownloadListener has been called. initCache is meant to run at startup to
 * reload the downloaded list and mark leftover active entries as paused.
 */
package com.baidu.CPL.dialog;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.tongbao.bean.AdBean;
import com.baidu.tongbao.bean.AppStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用下载管理器
 * 
 * 
 */
public class AdDownloadManager {
	public boolean loaded;
	private final String downloadedCacheFileName = "downloaded_cache.nd";
	private final String downloadingCacheFileName = "downloading_cache.nd";
	private List<AdBean> downloadingBeans = new ArrayList<AdBean>();
	private List<AdBean> downloadedBeans = new ArrayList<AdBean>();
	List<AdBean> completedBeans = new ArrayList<AdBean>();
	private static AdDownloadManager instance;
	/**
	 * The constructor passes this value to restartTasks, which uses it as the downloader's thread
	 * pool size.
	 */
	private final int maxConcurrent = 1;

	private List<AdUpdateListener> listeners = new ArrayList<AdUpdateListener>();
	/**
	 * Keyed by the bean's appId: bindNotifier creates an entry and removeNotifier cancels and
	 * drops it.
	 */
	private SparseArray<DownloadNotifier> progressNotifiers = new SparseArray<DownloadNotifier>();
	private AdDownloadEventHandler downloadListener;

	private AdDownloadManager(Context context) {
		loaded = false;
		DownloadTaskManager.getInstance().restartTasks(context, maxConcurrent);
	}

	/**
	 * 获取下载管理器单例
	 * 
	 */
	public static AdDownloadManager getInstance(Context context) {
		// The download directory is configured only when the singleton is first created; later
		// calls reuse the instance and ignore the context they are given.
		if (instance == null) {
			instance = new AdDownloadManager(context);
			DownloadTaskManager.getInstance().setDownloadDir(context,
					getApkDir(context));
		}
		return instance;
	}

	/**
	 * 注册下载状态监听器
	 */
	public void registerDownloadListener() {
		// Creates and registers at most one handler, so repeated calls do not deliver every
		// download event twice.
		if (downloadListener == null) {
			downloadListener = new AdDownloadEventHandler(this);
			DownloadTaskManager.getInstance().addListener(downloadListener);
		}
	}

	/**
	 * 获取下载应用扩展目录
	 * 
	 */
	public static String getStorageDir(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdcardPath = Environment.getExternalStorageDirectory()
					.getPath();
			return sdcardPath.concat("/.baibao/ad");
		}
		return context.getApplicationContext().getFilesDir().getAbsolutePath();
	}

	/**
	 * 获取App存储目录
	 * 
	 */
	public static String getApkDir(Context context) {
		// The result is relative to the storage root, not absolute. setDownloadDir puts the
		// external storage directory in front of it, or ignores it and uses the internal files
		// directory when external storage is not mounted.
		String dir = "/.baibao/ad" + File.separator + "apk/"
				+ context.getApplicationContext().getPackageName()
				+ File.separator;
		return dir;
	}

	/**
	 * 更新通知栏中的下载进度
	 * 
	 */
	void updateProgress(AdBean bean) {
		DownloadNotifier notifier = progressNotifiers.get(bean.appId.intValue());
		if (notifier != null) {
			// The cast truncates the percent, so 37.8 is shown as 37.
			notifier.updateProgress((int) bean.progress);
		}
	}

	/**
	 * 通知ui更新信息
	 * 
	 */
	void notifyListeners(AdBean bean) {
		for (AdUpdateListener listener : listeners) {
			listener.onAdUpdated(bean);
		}
	}

	/**
	 * 绑定下载通知栏管理器
	 * 
	 */
	public void bindNotifier(Context context, AdBean bean) {
		DownloadNotifier notifier;
		notifier = progressNotifiers.get(bean.appId.intValue());
		if (notifier == null) {
			notifier = new DownloadNotifier(context);
			progressNotifiers.put(bean.appId, notifier);
		}
		notifier.show(bean);
	}

	/**
	 * 取消下载列表中绑定的通知栏
	 * 
	 */
	public void removeNotifier(Context context, int adId) {
		DownloadNotifier notifier = progressNotifiers.get(adId);
		if (notifier != null) {
			notifier.cancel();
			progressNotifiers.remove(adId);
		}
	}

	/**
	 * 添加ui更新监听器
	 * 
	 */
	public synchronized void addListener(AdUpdateListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 移除ui更新监听器
	 * 
	 */
	public synchronized void removeListener(AdUpdateListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 获取缓存文件路径
	 * 
	 */
	public static String getCachePath(Context context) {
		return context.getApplicationContext().getFilesDir().getAbsolutePath()
				+ File.separator + "cache/"
				+ context.getApplicationContext().getPackageName();
	}

	/**
	 * 添加到应用下载列表
	 * 
	 */
	private AdBean addToDownloading(Context context, AdBean bean) {
		// The duplicate check relies on AdBean.equals. On a duplicate, the stored bean with the
		// same URL is set to DOWNLOADING instead of the passed one; if no stored bean has that
		// URL, the result is null, which startDownload reports as already listed.
		if (!downloadingBeans.contains(bean)) {
			bean.appStatus = AppStatus.DOWNLOADING.ordinal();
			downloadingBeans.add(bean);
			saveDownloading(context);
			ToastUtil.show(context, "开始为您下载" + bean.name + ",请到顶部通知栏查看");
			bindNotifier(context, bean);
		} else {
			bean = findByUrl(bean.downloadUrl);
			if (null != bean)
				bean.appStatus = AppStatus.DOWNLOADING.ordinal();
		}
		return bean;
	}

	/**
	 * 根据下载URL查找正在下载的应用
	 * 
	 */
	public AdBean findByUrl(String url) {
		// A linear scan of the in-progress list only; it returns the first bean whose downloadUrl
		// matches, and TextUtils.equals lets a null url match a null downloadUrl.
		AdBean bean = null;
		for (AdBean ad : downloadingBeans) {
			if (TextUtils.equals(url, ad.downloadUrl)) {
				bean = ad;
				break;
			}
		}
		return bean;
	}

	/**
	 * 添加到已下载应用列表
	 * 
	 */
	final void markDownloaded(Context context, AdBean bean) {
		if (!downloadedBeans.contains(bean)) {
			downloadedBeans.add(bean);
			bean.appStatus = AppStatus.DOWNLOADED.ordinal();
			saveDownloaded(context);
		}
	}

	/**
	 * 从正在下载列表中删除
	 * 
	 */
	public void removeFromDownloading(Context context, AdBean bean) {
		if (downloadingBeans.remove(bean)) {
			saveDownloading(context);
		}
	}

	final void ensureCacheDir(Context context) {
		File cacheDir = new File(getCachePath(context));
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		} else if (!cacheDir.isDirectory()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * 加载缓存列表
	 * 
	 */
	public void loadCache(Context context) {
		// The loaded flag makes this a one-time load per instance. When readObject returns null,
		// the current downloaded list is kept.
		if (!loaded) {
			Object obj = null;
			obj = CacheFileIo.readObject(getCachePath(context) + File.separator
					+ downloadedCacheFileName);
			// 正在下载的缓存只读取，不恢复到列表中
			CacheFileIo.readObject(getCachePath(context) + File.separator
					+ downloadingCacheFileName);

			synchronized (downloadedBeans) {
				if (obj != null) {
					downloadedBeans = (ArrayList<AdBean>) obj;
				}
			}

			synchronized (downloadingBeans) {
			}
			loaded = true;
		}
	}

	/**
	 * 将正在下载中的应用状态置为暂停
	 * 
	 */
	final void pauseUnfinished(Context context) {
		if (downloadingBeans == null || downloadingBeans.size() <= 0) {
			return;
		}
		for (AdBean bean : downloadingBeans) {
			if (bean.appStatus == AppStatus.DOWNLOADING.ordinal()
					|| bean.appStatus == AppStatus.DOWNLOAD_WAITING.ordinal()) {
				bean.appStatus = AppStatus.PAUSE.ordinal();
			}
		}
		saveDownloading(context);
	}

	/**
	 * 缓存初始化
	 * 
	 */
	public void initCache(Context context) {
		// CacheInitTask runs ensureCacheDir, loadCache and pauseUnfinished in that order, so the
		// cache directory exists before any cache file is read or written.
		CacheInitTask initTask = new CacheInitTask(this, context);
		initTask.start();
	}

	final void saveDownloading(Context context) {
		CacheFileIo.writeObject(getCachePath(context) + File.separator
				+ downloadingCacheFileName, downloadingBeans);
	}

	private void saveDownloaded(Context context) {
		CacheFileIo.writeObject(getCachePath(context) + File.separator
				+ downloadedCacheFileName, downloadedBeans);
	}

	/**
	 * 清理所有下载应用
	 * 
	 */
	public void stopAllDownloads(Context context) {
		cancelActiveDownloads(context);
		clearCompletedList();
	}

	/**
	 * 停止下载列表中的应用
	 * 
	 */
	public void cancelActiveDownloads(Context context) {
		// stopTask raises onPaused, which changes the bean's status but leaves it in
		// downloadingBeans, so this loop keeps walking the same list.
		for (AdBean bean : downloadingBeans) {
			if (bean.appStatus == AppStatus.DOWNLOADING.ordinal()
					|| bean.appStatus == AppStatus.DOWNLOAD_WAITING.ordinal()) {
				DownloadTaskManager.getInstance().stopTask(context,
						bean.downloadUrl);
			}
		}
	}

	/**
	 * 清除下载完成队列
	 * 
	 */
	public void clearCompletedList() {
		completedBeans.clear();
	}

	/**
	 * 开始下载应用
	 * 
	 */
	public void startDownload(Context context, AdBean bean) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.show(context, "网络有问题，请稍后重试");
		} else {
			// The name is captured first because addToDownloading may return null.
			String aName = bean.name;
			// The bean is listed and its notifier shown before the task is queued. That way the
			// onQueued event raised inside addDownload can find the bean by URL.
			AdBean adbean = addToDownloading(context, bean);
			if (adbean == null) {
				ToastUtil.show(context, aName + "已存在下载列表中");
			} else {
				notifyListeners(adbean);
				DownloadTaskManager.getInstance().addDownload(context,
						adbean.downloadUrl, adbean.getDownloadFileName());
			}
		}
	}

	/**
	 * 停止下载应用
	 * 
	 */
	public void pauseTask(Context context, AdBean bean) {
		// stopTask already sends onPaused when a task exists for the URL; setting PAUSE here also
		// covers a bean that has no registered task.
		DownloadTaskManager.getInstance().stopTask(context, bean.downloadUrl);
		bean.appStatus = AppStatus.PAUSE.ordinal();
		notifyListeners(bean);
	}

}
