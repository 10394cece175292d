/*
 * Holds the ProgressDialog it was built with and dismisses that dialog on any click, whatever view
 * was clicked.
 */
package com.norvania.coolplay.ui.dialog;

import android.view.View;

/**
 * 
 * 点击进度视图时关闭对话框
 * 
 */
class ProgressClickListener implements View.OnClickListener {

	final ProgressDialog dialog;

	ProgressClickListener(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
