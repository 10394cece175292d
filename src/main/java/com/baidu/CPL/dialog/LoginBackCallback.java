/*
 * Handles the web view's back action. It steps back through page history while there is any and
 * closes the login dialog once there is none.
 */
package com.baidu.CPL.dialog;

import com.baidu.sapi2.SapiWebView;

class LoginBackCallback implements SapiWebView.OnBackCallback { 

    final LoginDialog dialog;
    
    LoginBackCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBack() {
        if (dialog.webView.canGoBack()) {
            dialog.webView.goBack();
        } else {
            dialog.dismiss();
        }
    }

}
