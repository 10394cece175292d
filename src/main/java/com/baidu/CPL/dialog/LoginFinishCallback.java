/*
 * Closes the login dialog when the web view reports its flow finished, without calling the
 * dialog's authorization listener.
 */
package com.baidu.CPL.dialog;

import com.baidu.sapi2.SapiWebView;

class LoginFinishCallback implements SapiWebView.OnFinishCallback { 

    final LoginDialog dialog;
    
    LoginFinishCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
    
}
