/*
 * Handles the two buttons of the update prompt. Update starts downloading the fetched update and
 * closes the page. Cancel only closes it.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppUpdateManager;

class CheckUpdateClickListener implements View.OnClickListener {

	final CheckUpdateFragment fragment;

	CheckUpdateClickListener(CheckUpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
        if (view.getId() == R.id.update_btn) {
			// Uses the update info stored by showUpdateInfo; the download starts before the page
			// is popped.
			AppUpdateManager.getInstance().startDownload(fragment.getActivity(), fragment.updateInfo);
			fragment.close();
        } else if (view.getId() == R.id.cancel_btn) {
			fragment.close();
		}
	}

}
