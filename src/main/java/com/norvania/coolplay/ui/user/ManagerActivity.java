/*
 * Hosts one fragment, chosen by class name in the launch extras, under an action bar title taken
 * from the same extras. The static starters each pass one of four fragment classes with a fixed
 * title. createNotificationExtras builds the same extras for the upgrade page plus a flag.
 * onCreate creates the fragment only on a first start, and finish uses the flag to bring the main
 * screen back when this page was opened from a notification.
 */
package com.norvania.coolplay.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.MainActivity;
import com.norvania.coolplay.ui.common.SlicedNoodlesActivity;
import com.norvania.coolplay.ui.user.apps.DownloadManagerFragment;
import com.norvania.coolplay.ui.user.apps.FavoriteFragment;
import com.norvania.coolplay.ui.user.apps.InstalledFragment;
import com.norvania.coolplay.ui.user.apps.UpdateableFragment;
import com.norvania.coolplay.view.actionbar.NormalActionBar;

/**
 * 管理页面，可以用来显示多个页面内容
 */
public class ManagerActivity extends SlicedNoodlesActivity {

    private static final String BUNDLE_MANAGER_CLASS_NAME = "BUNDLE_MANAGER_CLASS_NAME";

    private static final String BUNDLE_MANAGER_TITLE_NAME = "BUNDLE_MANAGER_TITLE_NAME";

    private static final String BUNDLE_MANAGER_IS_FROME_NOTIFICATION = "BUNDLE_MANAGER_IS_FROME_NOTIFICATION";

    /**
     * Shared by the four public starters; the title is shown unchanged in the action bar.
     */
    private static void startManagerPage(final Context context,
            final String className, final String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_MANAGER_CLASS_NAME, className);
        bundle.putString(BUNDLE_MANAGER_TITLE_NAME, title);
        startActivityThrottled(context, ManagerActivity.class, bundle);
    }

    /**
     * 开始启动一个下载管理任务
     */
    public static void startDownloadManager(final Context context) {
        startManagerPage(context, DownloadManagerFragment.class.getName(),
                "下载管理");
    }

    /**
     * 开始启动一个应用管理
     */
    public static void startAppManager(final Context context) {
        startManagerPage(context, InstalledFragment.class.getName(), "应用管理");
    }

    /**
     * 开始启动一个应用升级
     */
    public static void startAppUpgrade(final Context context) {
        startManagerPage(context, UpdateableFragment.class.getName(), "应用升级");
    }

    /**
     * 开始启动一个应用收藏
     */
    public static void startFavorites(final Context context) {
        startManagerPage(context, FavoriteFragment.class.getName(), "应用收藏");
    }

    /**
     * 从通知打开应用升级页面时使用的参数
     */
    public static Bundle createNotificationExtras() {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_MANAGER_CLASS_NAME,
                UpdateableFragment.class.getName());
        bundle.putString(BUNDLE_MANAGER_TITLE_NAME, "应用升级");
        bundle.putBoolean(BUNDLE_MANAGER_IS_FROME_NOTIFICATION, true);
        return bundle;
    }

    /**
     * finish 时，判断是否是通知跳转来的，是的话，跳转到主界面
     */
    @Override
    public void finish() {
        // This is true only for launches built from createNotificationExtras's bundle. CLEAR_TOP
        // brings back an existing MainActivity and clears activities above it.
        if (getIntent().getBooleanExtra(BUNDLE_MANAGER_IS_FROME_NOTIFICATION,
                false)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // super.finish runs whether or not MainActivity was started, so this page closes in both
        // cases.
        super.finish();
    }

    /**
     * 继承时，必须实现的方法，用来获取布局ID
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_manager;
    }

    /**
     * 处理物理返回按键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras come from the launching intent; a missing title leaves the action bar title
        // null.
        String className = getIntent().getStringExtra(BUNDLE_MANAGER_CLASS_NAME);
        String title = getIntent().getStringExtra(BUNDLE_MANAGER_TITLE_NAME);
        // With no class name there is nothing to show, so the activity closes. finish does not end
        // onCreate, so the action bar below is still looked up and given the title.
        if (TextUtils.isEmpty(className)) {
            finish();
        } else if (savedInstanceState == null) {
            // Fragment.instantiate throws if the class name cannot be loaded. The fragment is
            // tagged with the class-name key. After recreation the restored one stays alone.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,
                            Fragment.instantiate(this, className, null),
                            BUNDLE_MANAGER_CLASS_NAME).commit();
        }
        NormalActionBar actionBar = (NormalActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(title);
    }

}
