/*
 * Turns a message from the web view into a social login. The message's what code picks the
 * SocialType, and the dialog's web view loads that login.
 */
package com.baidu.CPL.dialog;

import android.os.Handler;
import android.os.Message;

import com.baidu.sapi2.utils.enums.SocialType;

class SocialLoginHandler extends Handler{

    final LoginDialog dialog;

    SocialLoginHandler(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        dialog.webView.loadSocialLogin(SocialType.getSocialType(msg.what), true);
    }
    
}
