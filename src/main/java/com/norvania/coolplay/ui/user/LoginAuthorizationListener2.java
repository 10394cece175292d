package com.norvania.coolplay.ui.user;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

class LoginAuthorizationListener2 extends AuthorizationListener {

    final UserClickListener parent;

    LoginAuthorizationListener2(UserClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        // Runs only on successful login; onFailed leaves the page as it was.
        parent.activity.createInterceptAdapter();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
    }
}
