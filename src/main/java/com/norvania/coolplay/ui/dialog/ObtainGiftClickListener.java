/*
 * Handles the gift dialog's buttons. A click on the view with id sure starts a download of the
 * dialog's appInfo through the shared AppDownloadManager instance, and every click, that one
 * included, then dismisses the dialog.
 */
package com.norvania.coolplay.ui.dialog;

import android.content.Context;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;

class ObtainGiftClickListener implements View.OnClickListener {

	/**
	 * The listener reads appInfo from this dialog at click time, so the dialog must have filled it
	 * in by then.
	 */
	final ObtainGiftDialog dialog;

	ObtainGiftClickListener(ObtainGiftDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.sure:
			Context context = v.getContext();
			AppDownloadManager appDownloadManager = AppDownloadManager
					.getInstance();
			appDownloadManager.startDownload(context, dialog.appInfo);
			break;
		}

		dialog.dismiss();

	}

}
