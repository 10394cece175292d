/*
 * Finishes a login started from the settings screen. After success it refreshes the nickname when
 * the host is UserActivity, then opens the dialog the user asked for before logging in.
 */
package com.norvania.coolplay.ui.user;

import android.app.Activity;
import android.content.Context;

import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.tongbao.provider.TongBaoPlatform;

class LoginAuthorizationListener extends AuthorizationListener {

    private final Context context;

    final SettingsClickListener clickListener;

    private final boolean taskCenter;

    LoginAuthorizationListener(final SettingsClickListener clickListener,
            final Context context, final boolean taskCenter) {
        this.clickListener = clickListener;
        this.context = context;
        this.taskCenter = taskCenter;
    }

    @Override
    public void onFailed(final int code, final String message) {

    }

    @Override
    public void onSuccess() {
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        if (activity instanceof UserActivity) {
            ((UserActivity) activity).showNickname();
        }
        // taskCenter is true when the login came from the task center row and false when it came
        // from the points reward row.
        if (taskCenter) {
            TongBaoPlatform.showIntegralwallDialog(context);
        } else {
            TongBaoPlatform.showShopDialog(context);
        }
    }
}
