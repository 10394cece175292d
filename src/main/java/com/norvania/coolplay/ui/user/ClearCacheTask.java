/*
 * Clears the image loader's disk cache in the background, then resets the settings screen's
 * cache-size label to zero and shows a success toast.
 */
package com.norvania.coolplay.ui.user;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.base.task.BackgroundTask;
import com.norvania.coolplay.R;
import com.norvania.coolplay.view.a.Toasts;

class ClearCacheTask extends BackgroundTask {
	final SettingsFragment settings;
	ClearCacheTask(SettingsFragment settings) {
		this.settings = settings;
	}

	@Override
	public Object doInBackground(Object... params) {
		ImageLoader.getInstance().clearDiskCache();
		
		// Returns the first argument unchanged, so callers must pass at least one parameter or
		// this indexing throws.
		return params[0];
	}

	@Override
	public void onPostExecute(Object msg, String subTask) {
		settings.cacheSizeText.setText("0.0B");
        Toasts.showResource(R.string.clear_cache_succeed);
	}

}
