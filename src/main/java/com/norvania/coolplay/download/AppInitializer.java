/*
 * Performs app start-up wiring. init runs on the caller's thread to set up the sharing and
 * analytics SDKs, the image loader, screen info, network receivers and the download engine, then
 * starts two background tasks. InitDataTask calls initDataAsync and then the caller's
 * InitCallback. LoadAppsTask loads installed apps and then calls checkUpdates and loadMyGifts, the
 * package-private hooks kept here for those tasks.
 */
package com.norvania.coolplay.download;

import android.content.Context;
import android.os.Environment;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.norvania.base.download.DownloadEngine;
import com.norvania.base.log.Logger;
import com.norvania.coolplay.R;
import com.norvania.coolplay.data.FavoriteManager;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.data.SettingsManager;
import com.norvania.coolplay.view.a.Toasts;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

public class AppInitializer {
	/**
	 * Prefers external storage when mounted and otherwise uses the app's internal cache dir,
	 * creating the subfolder if it is missing. Returns null only when storage is unmounted and
	 * context is null.
	 */
	private static File getDiskCacheDir(Context context, String uniqueName)
	{
		File folder = null;
		if (isExternalStorageMounted())
		{
			folder = Environment.getExternalStorageDirectory();
		} else if (context != null)
		{
			folder = context.getCacheDir();
		}
		if (folder != null)
		{
			File destDir = new File(folder, uniqueName);
			if (!destDir.isDirectory())
				destDir.mkdirs();
			return destDir;
		}
		return null;
	}
	
	private static boolean isExternalStorageMounted()
	{
		// Compares against MEDIA_MOUNTED only, so a read-only mount counts as unmounted.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * BaseImageDownloader gets a 5 s connect timeout and a 30 s read timeout. LIFO order serves
	 * the most recently queued images first, with up to 8 loader threads.
	 */
	public static void initImageLoader(Context context)
	{
		// 配置图片加载器，磁盘缓存位于 coolgames/cache
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		                             .memoryCacheExtraOptions(480, 300)
	                                 .threadPoolSize(8)
				                     .threadPriority(3)
					                 .denyCacheImageMultipleSizesInMemory()
					                  .memoryCache(new LruMemoryCache(5 *1024*1024))
					                  .memoryCacheSize(2 *1024*1024)
					                  .diskCacheSize(50*1024*1024)
					                  .diskCacheFileNameGenerator(new Md5FileNameGenerator())
					                  .tasksProcessingOrder(QueueProcessingType.LIFO)
					                  .diskCacheFileCount(100)
					                  .diskCache(new UnlimitedDiskCache(getDiskCacheDir(context,"coolgames/cache")))
		                         	  .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		                         	  .imageDownloader(new BaseImageDownloader(context,5*1000,30*1000))
		                              .writeDebugLogs()
				                  .build();
		// Must run before any ImageLoader display call, since ImageLoader is a process-wide
		// singleton.
		ImageLoader.getInstance().init(config);
	}

	private static AppInitializer instance;

	/**
	 * Lazily creates the shared instance under a class lock; the constructor stays public, so
	 * separate instances can still be made.
	 */
	public static AppInitializer getInstance() {
		if (instance == null) {
			synchronized (AppInitializer.class) {
				if (instance == null) {
					instance = new AppInitializer();
				}
			}
		}
		return instance;
	}

	public AppInitializer() {
		
	}

	/**
	 * initDownloader's default folder is replaced later, when InitDataTask's initDataAsync sets
	 * the saved download directory. Both tasks and initImageLoader receive the caller's context;
	 * only initModules gets the application context.
	 */
	public void init(Context context, InitCallback initCallback) {
		ShareSDK.initSDK(context);
		TCAgent.init(context);
		TCAgent.setReportUncaughtExceptions(true);
		Context ctx = context.getApplicationContext();
		initImageLoader(context);
		DeviceInfo.getInstance().initScreenInfo(context);
		initModules(ctx);
		initDownloader(context);
		GlobalPrefs.getInstance().loadPrefs(context);
		new InitDataTask(this).execute("InitDataTask",
				new Object[] { context, initCallback });
		new LoadAppsTask(this).execute("LoadInstalledAppsTask", new Object[] { context });
	}

	private void initModules(Context context) {
		UpdateChecker.getInstance().registerNetworkReceiver(context);
		AppUpdateManager.getInstance().registerNetworkReceiver(context);
		AppDownloadManager.getInstance().initListener();
	}

	/**
	 * Sets an interval of 500, leaves the engine disabled, and applies the saved downloadCount.
	 * Any exception is only printed, so start-up continues.
	 */
	private void initDownloader(Context context) {
		try {
			Toasts.setLayout(context,R.layout.toast);
			DownloadEngine engine = DownloadEngine.getInstance();
			engine.setInterval(500);
			engine.setEnabled(false);
			engine.setDirectory("coolgames/download");
			SettingsManager sMgr = SettingsManager.getInstance();
			engine.onDownloadCountChanged(sMgr.getSettings(context).downloadCount);
			Logger.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void checkUpdates(Context context) {
		UpdateChecker.getInstance().checkUpdates(context);

	}

	final void loadMyGifts(Context context) {
		ItemManager.getInstance().fetchItems(context, null);
	}

	/**
	 * Runs inside InitDataTask, which catches anything thrown here and still fires the callback.
	 * The logged duration starts after the favorites load.
	 */
	final void initDataAsync(Context context) {
		FavoriteManager.getInstance().load(context);
		long s = System.currentTimeMillis();

		SettingsManager.getInstance().updateImageLoader(context);
		Preloader.getInstance().preload(context);
		DownloadEngine.getInstance().setDirectory(
				SettingsManager.getInstance().getSettings(context).downloadDir);
		AppDownloadManager.getInstance().loadTasks(context);
		Logger.info(
				this,
				"initDataAsync Completed ,Duration="
						+ (System.currentTimeMillis() - s));
	}
}
