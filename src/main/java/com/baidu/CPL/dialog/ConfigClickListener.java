package com.baidu.CPL.dialog;

import android.text.TextUtils;
import android.view.View;

class ConfigClickListener implements View.OnClickListener {

	final FloatViewManager manager;

	ConfigClickListener(FloatViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		// The dialog opens only when a user id is set; otherwise a toast explains why.
		String value = AdRequestManager.getInstance().getUserId(manager.context);
		if (!TextUtils.isEmpty(value)) {
			TaskListDialog dlg = new TaskListDialog(manager.context);
			dlg.setOnDismissListener(new DismissListener(this));
			dlg.show();
			// Hides the float view while the dialog is shown; DismissListener undoes this.
			manager.pause();
		} else {
			ToastUtil.show(manager.context, "还未配置appId或userId");
		}
	}
}
