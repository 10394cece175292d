/*
 * Links the login SDK's authorization callback to the user page, so the nickname is shown once
 * login succeeds.
 */
package com.norvania.coolplay.ui.user;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

class UserPageLoginListener extends AuthorizationListener {

    /**
     * Gives access to the activity whose nickname is refreshed.
     */
    final UserClickListener parent;

    UserPageLoginListener(UserClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        // Runs only on successful login; onFailed leaves the page as it was.
        parent.activity.showNickname();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
    }
}
