/*
 * Shows the user page: a nickname row, four app-management rows sharing one UserClickListener, and
 * an embedded SettingsFragment. The nickname is read again on each resume, and also after a login
 * that succeeds through LoginAuthorizationListener, so it follows the current session.
 */
package com.norvania.coolplay.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.sapi2.SapiAccountManager;
import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.common.SlicedNoodlesActivity;
import com.norvania.coolplay.view.actionbar.NormalActionBar;

/**
 * 用户界面
 */
public class UserActivity extends SlicedNoodlesActivity {

    public static void startUserPage(final Context context) {
        // Starts the page with no extras.
        startActivityThrottled(context, UserActivity.class, null);
    }

    /**
     * 创建点击监听
     */
    private View.OnClickListener createClickListener() {
        return new UserClickListener(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user;
    }

    /**
     * 显示用户昵称
     */
    public void showNickname() {
    	String userName = null;
    	// Any exception from the session lookup leaves the name null, and a null or empty name
    	// falls back to the hint string.
    	try {
    		userName = SapiAccountManager.getInstance().getSession().username;
    	} catch (Exception e) {
    	}
        userName = TextUtils.isEmpty(userName) ? this.getString(R.string.user_hint) : userName;
        TextView nickName = (TextView) findViewById(R.id.nick_name);
        nickName.setText(userName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.OnClickListener listener = createClickListener();
        findViewById(R.id.user_layout).setOnClickListener(listener);
        findViewById(R.id.user_app_download).setOnClickListener(listener);
        findViewById(R.id.user_app_uninstall).setOnClickListener(listener);
        findViewById(R.id.user_app_update).setOnClickListener(listener);
        findViewById(R.id.user_app_favorite).setOnClickListener(listener);
        // The settings fragment goes into setting_container. Its reward rows can start the login
        // whose success calls showNickname here.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.setting_container, new SettingsFragment())
                .commit();
        NormalActionBar actionBar = (NormalActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次前台时，都需要重置用户名
        showNickname();
    }
}
