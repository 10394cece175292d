/*
 * Background task for AdDownloadManager.initCache that prepares the cache directory, reloads the
 * downloaded list and then marks unfinished downloads as paused.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

/**
 * 缓存初始化
 * 
 */
class CacheInitTask extends AbstractTaskQueue {
	private final Context context;
	final AdDownloadManager manager;

	CacheInitTask(AdDownloadManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public Object runInBackground(Object... params) {
		manager.ensureCacheDir(context);
		manager.loadCache(context);
		manager.pauseUnfinished(context);
		return null;
	}
}
