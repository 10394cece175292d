/*
 * Background task that rebuilds the installed-app list, then publishes progress so
 * onProgressUpdate starts update checks and gift loading. It then goes on to load ignored updates
 * and delete old APKs.
 */
package com.norvania.coolplay.download;

import android.content.Context;

import com.norvania.base.log.Logger;
import com.norvania.base.task.BackgroundTask;
import com.norvania.coolplay.data.InstalledAppManager;

class LoadAppsTask extends BackgroundTask {
	final AppInitializer initializer;

	LoadAppsTask(AppInitializer initializer) {
		this.initializer = initializer;
	}

	@Override
	public Object doInBackground(Object... objects) {
		Context ctx = (Context) objects[0];
		try {
			long s = System.currentTimeMillis();
			InstalledAppManager.getInstance().reset(ctx);
			Logger.info(this,
					            "LoadInstalledApps Completed ,Duration="
							            + (System.currentTimeMillis() - s) + "; Size="
							            + InstalledAppManager.getInstance().getApps(ctx).size());
			// Fires before loadIgnored and deleteOldApk. If reset or getApps throws, no progress
			// is published and update checks never start.
			publishProgress(ctx);
			UpdateChecker.getInstance().loadIgnored(ctx);
			AppUpdateManager.getInstance().deleteOldApk(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onProgressUpdate(Object... objects) {
		Context ctx = (Context) objects[0];
		initializer.checkUpdates(ctx);
		initializer.loadMyGifts(ctx);
	}
}
