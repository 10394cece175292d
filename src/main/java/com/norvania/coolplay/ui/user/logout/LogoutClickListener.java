/*
 * Logs the Baidu account out when the logout button is tapped. It refreshes the user page's
 * nickname when the host is UserActivity, then pops this fragment off the back stack.
 */
package com.norvania.coolplay.ui.user.logout;

import android.app.Activity;
import android.view.View;

import com.baidu.tongbao.provider.TongBaoPlatform;
import com.norvania.coolplay.ui.user.UserActivity;

class LogoutClickListener implements View.OnClickListener {

     final LogoutFragment fragment;

    LogoutClickListener(LogoutFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //登出百度帐号
        TongBaoPlatform.logoutBaiduAccount(view.getContext());
        // The view's context is cast to Activity and must be one.
        Activity activity = (Activity) view.getContext();
        if(activity instanceof UserActivity){
            ((UserActivity)activity).showNickname();
        }
        // Popped last, after the logout and the nickname refresh.
        fragment.popTopFragment();
    }
}
