/*
 * Routes clicks from TaskListDialog's header buttons by matching the clicked view's id against ids
 * looked up by name through ResourceLoader. Close dismisses the dialog, while help, login and shop
 * each open a new dialog on the same context.
 */
package com.baidu.CPL.dialog;

import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {
	final TaskListDialog dialog;

	 DialogButtonClickListener(TaskListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The ids are looked up again on every click, and an id that matches none of the four
		// buttons is ignored.
		if (v.getId() == ResourceLoader.getId(dialog.getContext(), "tongbao_close_btn")) {
			dialog.dismiss();
		} else if (v.getId() == ResourceLoader.getId(dialog.getContext(), "tongbao_help_btn")) {
			HelpDialog helpDialog = new HelpDialog(dialog.getContext());
			helpDialog.show();
		} else if (v.getId() == ResourceLoader.getId(dialog.getContext(), "tongbao_login_btn")) {
			new LoginDialog(dialog.getContext(), null).show();
		} else if (v.getId() == ResourceLoader.getId(dialog.getContext(), "tongbao_integral_shop_btn")) {
			ShopDialog shopDialog = new ShopDialog(dialog.getContext());
			shopDialog.show();
		}
	}
}
