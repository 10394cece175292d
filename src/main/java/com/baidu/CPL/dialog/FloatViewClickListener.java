/*
 * Handles taps on the floating view. With a user id stored, it opens a new TaskListDialog and
 * hides the float view until DismissListener restores it; without one it only shows a toast.
 */
package com.baidu.CPL.dialog;

import android.text.TextUtils;
import android.view.View;

class FloatViewClickListener implements View.OnClickListener {

	final FloatViewManager manager;

	FloatViewClickListener(FloatViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		// The dialog opens only when a user id is set; otherwise a toast explains why.
		String userId = AdRequestManager.getInstance().getUserId(manager.context);
		if (!TextUtils.isEmpty(userId)) {
			// A new dialog is made on every tap, and its dismiss listener is set before show.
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
