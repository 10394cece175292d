/*
 * On dialog dismissal, tells the click listener's float view manager to resume showing the
 * floating view.
 */
package com.baidu.CPL.dialog;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

	final FloatViewClickListener listener;

	DismissListener(FloatViewClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		listener.manager.resume();
	}
}
