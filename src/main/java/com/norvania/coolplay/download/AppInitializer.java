package com.norvania.coolplay.download;

import android.content.Context;
import android.os.Environment;

import cn.sharesdk.framework.ShareSDK;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.norvania.common.http.ApiClient;
import com.norvania.common.log.FileLogger;
import com.norvania.common.log.Logger;
import com.norvania.common.stats.StatisticsReporter;
import com.norvania.coolplay.R;
import com.norvania.coolplay.data.FavoriteManager;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.data.SettingsManager;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.view.a.Toasts;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

public class AppInitializer {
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
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	public static void initImageLoader(Context context)
	{
		// 配置图片加载器，磁盘缓存位于 coolgames/cache
		com.b.a.b.h config = new com.b.a.b.i(context)
		                             .a(480, 300)
	                                 .a(8)
				                     .b(3)
					                 .a()
					                  .a(new com.b.a.a.b.a.b(5 *1024*1024))
					                  .c(2 *1024*1024)
					                  .d(50*1024*1024)
					                  .a(new com.b.a.a.a.b.c())
					                  .a(com.b.a.b.a.h.LIFO)
					                  .e(100)
					                  .a(new com.b.a.a.a.a.b(getDiskCacheDir(context,"coolgames/cache")))
		                         	  .a(d_2.t())
		                         	  .a(new com.b.a.b.d.a_2(context,5*1000,30*1000))
		                              .b()
				                  .c();
		f_2.a().a(config);
	}

	private static AppInitializer instance;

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

	public void init(Context context, InitCallback initCallback) {
		ShareSDK.initSDK(context);
		TCAgent.init(context);
		TCAgent.setReportUncaughtExceptions(true);
		Context ctx = context.getApplicationContext();
		initModules(ctx);
		initDownloader(context);
		GlobalPrefs.getInstance().loadPrefs(context);
		new InitDataTask(this).execute("InitDataTask",
				new Object[] { context, initCallback });
		new LoadAppsTask(this).execute("LoadInstalledAppsTask", new Object[] { context });
		initImageLoader(context);
	}

	private void initModules(Context context) {
		UpdateChecker.getInstance().init(context);
		AppUpdateManager.getInstance().init(context);
		AppDownloadManager.getInstance().initListener();
	}

	private void initDownloader(Context context) {
		try {
			Toasts.init(context,R.layout.toast);
			StatisticsReporter sr = StatisticsReporter.getInstance();
			int reportInterval = 500;
			sr.setInterval(reportInterval);
			sr.setEnabled(false);
			sr.setDirectory("coolgames/download");
			SettingsManager sMgr = SettingsManager.getInstance();
			sMgr.getSettings(context);
			Logger.setEnabled(false);
			FileLogger.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void initServices(Context context) {
		UpdateChecker.getInstance().checkUpdates(context);

	}

	final void initTracking(Context context) {
		ItemManager.getInstance().fetchItems(context, null);
	}

	final void initDataAsync(Context context) {
		DeviceInfo.getInstance().initScreenInfo(context);
		FavoriteManager.getInstance().load(context);
		long s = System.currentTimeMillis();
		ApiClient client = ApiClient.getInstance();
		client.setBaseUrl("http://api.gamecenter.example/api.php/Api/index");
		client.registerTypes(JsonRequestEntity.class, ApiResponse.class);

		SettingsManager.getInstance().updateImageLoader(context);
		Preloader.getInstance().preload(context);
		StatisticsReporter.getInstance().setDirectory(
				SettingsManager.getInstance().getSettings(context).downloadDir);
		AppDownloadManager.getInstance().loadTasks(context);
		Logger.info(
				this,
				"initDataAsync Completed ,Duration="
						+ (System.currentTimeMillis() - s));
	}
}
