/*
 * Forwards login results from the web view to the dialog's own AuthorizationListener, shows a
 * failure or success toast, and closes the dialog in both cases.
 */
package com.baidu.CPL.dialog;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

class LoginAuthorizationListener extends AuthorizationListener {

    final LoginDialog dialog;

    LoginAuthorizationListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailed(int resultCode, String resultTitle) {
        // The dialog's listener may be null; the toast and dismiss still happen.
        if (dialog.authListener != null) {
            dialog.authListener.onFailed(resultCode, resultTitle);
        }
        // The message is found by resource name through ResourceLoader at run time rather than by
        // a compiled id.
        ToastUtil.show(
                dialog.getContext(),
                ResourceLoader.getStringResId(dialog.getContext(),
                        "tongbao_baidulogin_login_failure"));
        dialog.dismiss();
    }

    @Override
    public void onSuccess() {
        if (dialog.authListener != null) {
            dialog.authListener.onSuccess();
        }
        ToastUtil.show(dialog.getContext(), ResourceLoader.getStringResId(dialog.getContext(),
                "tongbao_baidulogin_login_succeed"));
        dialog.dismiss();
    }

}
