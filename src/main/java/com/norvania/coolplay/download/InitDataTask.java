/*
 * Background task that runs AppInitializer.initDataAsync and then reports completion. Its params
 * are the Context and the InitCallback, and publishProgress in the finally block makes
 * onProgressUpdate call onComplete even after a failure.
 */
package com.norvania.coolplay.download;

import android.content.Context;

import com.norvania.base.task.BackgroundTask;

class InitDataTask extends BackgroundTask {
	final AppInitializer initializer;

	InitDataTask(AppInitializer initializer) {
		this.initializer = initializer;
	}

	@Override
	public Object doInBackground(Object... params) {
		Context ctx = (Context) params[0];
		InitCallback initCallback = (InitCallback) params[1];
		try {
			initializer.initDataAsync(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			publishProgress(ctx, initCallback);
		}

		return null;
	}

	@Override
	public void onProgressUpdate(Object... params) {
		InitCallback initCallback = (InitCallback) params[1];
		initCallback.onComplete();
	}
}
