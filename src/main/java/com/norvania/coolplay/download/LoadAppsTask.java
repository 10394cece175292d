package com.norvania.coolplay.download;

import android.content.Context;

import com.norvania.common.log.Logger;
import com.norvania.common.task.BaseTask;
import com.norvania.coolplay.data.InstalledAppManager;

class LoadAppsTask extends BaseTask {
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
			postResult(ctx);
			UpdateChecker.getInstance().refresh(ctx);
			AppUpdateManager.getInstance().loadUpdates(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPostExecute(Object... objects) {
		Context ctx = (Context) objects[0];
		initializer.initServices(ctx);
		initializer.initTracking(ctx);
	}
}
