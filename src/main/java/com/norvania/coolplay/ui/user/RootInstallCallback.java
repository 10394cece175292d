/*
 * Receives the result of a root-install check started from the settings screen. It marks the check
 * as finished and passes the status to the settings manager. When root cannot be used, it turns
 * the root toggle back off. Error and output messages are ignored.
 */
package com.norvania.coolplay.ui.user;

import android.content.Context;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.SettingsManager;
import com.norvania.coolplay.install.RootCallback;
import com.norvania.coolplay.install.RootStatus;
import com.norvania.coolplay.view.ToggleButton;

class RootInstallCallback implements RootCallback {
	final SettingsFragment settings;
	RootInstallCallback(SettingsFragment settings, Context context) {
		this.settings = settings;
		this.context = context;
	}

	private final Context context;

	@Override
	public void onResult(RootStatus result) {
		// Cleared before the status is handled, so the fragment sees the check as over even if
		// handling throws.
		settings.rootInstalling = false;
		SettingsManager.getInstance().handleRootStatus(context, result);

		// Only these two statuses reset the switch; any other status leaves it on.
		if (result == RootStatus.Disabled || result == RootStatus.Refused) {
			// 关闭Root开关
			ToggleButton toggle = (ToggleButton) settings.rootView.findViewById(R.id.root_install_tb);
			toggle.setToggle(false);
		}
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onOutput(String msg) {
	}

}
