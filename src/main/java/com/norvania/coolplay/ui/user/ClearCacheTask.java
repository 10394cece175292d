package com.norvania.coolplay.ui.user;

import com.b.a.b.f_2;
import com.norvania.common.task.BaseTask;
import com.norvania.coolplay.R;
import com.norvania.coolplay.view.a.Toasts;

class ClearCacheTask extends BaseTask {
	final SettingsFragment settings;
	ClearCacheTask(SettingsFragment settings) {
		this.settings = settings;
	}

	@Override
	public Object doInBackground(Object... params) {
		f_2.a().d();
		
		// Returns the first argument unchanged; fails if called with no arguments.
		return params[0];
	}

	@Override
	public void onPostExecute(Object msg, String subTask) {
		// Shows zero directly instead of measuring the cache again.
		settings.cacheSizeText.setText("0.0B");
        Toasts.show(R.string.clear_cache_succeed);
	}

}
