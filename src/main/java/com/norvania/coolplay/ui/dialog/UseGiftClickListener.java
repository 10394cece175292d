package com.norvania.coolplay.ui.dialog;

import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.install.AppUtils;

class UseGiftClickListener implements View.OnClickListener {
	final UseGiftDialog dialog;

	UseGiftClickListener(UseGiftDialog useGiftDialog) {
		dialog = useGiftDialog;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.cancel:
			dialog.dismiss();
			break;

		case R.id.sure:
			try {
				// The dialog stays open if launching fails, since dismiss() is skipped when launchApp
				// throws.
				AppUtils.launchApp(v.getContext(), dialog.packageName);
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}

	}

}
