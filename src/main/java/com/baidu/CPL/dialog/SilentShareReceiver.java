/*
 * Listens for the silent-share broadcast once TaskListDialog registers it. When the account
 * manager reports a logged-in session, it toasts the session's display name with a login-success
 * message, and it leaves the dialog's own login flag untouched.
 */
package com.baidu.CPL.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.sapi2.SapiAccountManager;

class SilentShareReceiver extends BroadcastReceiver {

	final TaskListDialog dialog;

	SilentShareReceiver(TaskListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.baidu.intent.action.SILENT_SHARE") && SapiAccountManager.getInstance().isLogin()) {
			String userName = SapiAccountManager.getInstance().getSession().displayname;
			Toast.makeText(dialog.getContext(), userName+"登录成功", Toast.LENGTH_LONG).show();
			
		}
	}
}
