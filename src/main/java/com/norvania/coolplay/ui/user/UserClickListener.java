/*
 * Sends taps on the user page to the matching destination. The user header opens the logout page
 * when a Baidu account is logged in, or a Baidu login dialog otherwise. Each app-management entry
 * starts the manager activity in its own mode.
 */
package com.norvania.coolplay.ui.user;

import android.view.View;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.tongbao.provider.TongBaoPlatform;
import com.norvania.coolplay.R;
import com.norvania.coolplay.download.PageNavigator;

class UserClickListener implements View.OnClickListener {
	final UserActivity activity;
	UserClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The header's target depends on the login state at the moment of the tap.
		if (id == R.id.user_layout) {
            if (SapiAccountManager.getInstance().isLogin()) {
				// 打开信息页
                PageNavigator.showLogoutFragment(activity.getSupportFragmentManager());
            } else {
				// 打开登录页
                TongBaoPlatform.showBaiduLoginDialog(view.getContext(), createLoginListener());
            }
		} else if (id == R.id.user_app_download) {
			// 下载管理
            ManagerActivity.startDownloadManager(view.getContext());
		} else if (id == R.id.user_app_uninstall) {
			// 应用管理
            ManagerActivity.startAppManager(view.getContext());
		} else if (id == R.id.user_app_update) {
			// 更新管理
            ManagerActivity.startAppUpgrade(view.getContext());
        } else if (id == R.id.user_app_favorite) {
			//收藏应用
            ManagerActivity.startFavorites(view.getContext());
        }
    }

    /**
     * Makes a new login listener on every call, tied to this click listener.
     */
    private AuthorizationListener createLoginListener() {
        return new UserPageLoginListener(this);
    }

}
