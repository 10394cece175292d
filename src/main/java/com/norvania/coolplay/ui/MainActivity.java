/*
 * Main screen: sets up five tab fragments behind a radio-button strip, starts the TongBao platform
 * for the life of the activity and asks the server for the current app version. TabCheckListener
 * turns the checked button into a tab index, so the addTab order here must match its mapping.
 * Leaving the app takes two back presses close together.
 */
package com.norvania.coolplay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.baidu.tongbao.provider.TongBaoPlatform;
import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppUpdateManager;
import com.norvania.coolplay.model.UpdateInfo;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.dialog.UpgradeDialog;
import com.norvania.coolplay.ui.gift.GiftTabFragment;
import com.norvania.coolplay.ui.home.HomeFragment;
import com.norvania.coolplay.ui.home2.OnlineFragment;
import com.norvania.coolplay.ui.ranking.RankingFragment;
import com.norvania.coolplay.ui.single.SingleFragment;
import com.norvania.coolplay.view.a.Toasts;
import com.norvania.coolplay.view.tab.FragmentHostTabGroup;

/**
 * @desc 主界面
 */
public class MainActivity extends BaseActivity {

    FragmentHostTabGroup tabGroup;// 自定义的tabhost类

    /**
     * The dialog appears only when result is non-null, version and download URL are non-empty, and
     * isNewerVersion accepts the version.
     */
    final void offerUpgrade(Context context, UpdateInfo result) {
        String version = result != null ? result.version : null;
        boolean versionAccepted = result != null && !TextUtils.isEmpty(version)
                && !TextUtils.isEmpty(result.downloadUrl)
                && AppUpdateManager.getInstance().isNewerVersion(context, version);

        if (versionAccepted) {
            UpgradeDialog.showUpgradeDialog(getSupportFragmentManager(), result);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TongBaoPlatform.initialize(this, appId, channelId);

        tabGroup = (FragmentHostTabGroup) findViewById(R.id.tab_group);
        tabGroup.setup();

        tabGroup.addTab(HomeFragment.class, null);// 首页
        tabGroup.addTab(OnlineFragment.class, null);// 在线
        tabGroup.addTab(GiftTabFragment.class, null);// 礼包
        tabGroup.addTab(SingleFragment.class, null);// 单机
        tabGroup.addTab(RankingFragment.class, null);// 排行

        RadioGroup tabStrip = (RadioGroup) findViewById(R.id.tabs);
        tabStrip.setOnCheckedChangeListener(createTabListener());
        // Checking the home button fires TabCheckListener, which maps any unmatched id to index 0,
        // so the first tab is shown at start.
        tabStrip.check(R.id.home);

        checkForUpdate(this);
    }

    /**
     * 检查更新
     *
     * @param context 上下文
     */
    public void checkForUpdate(Context context) {
        ApiClient.fetchVersion(context, new VersionCheckCallback(this, context));
    }

    private RadioGroup.OnCheckedChangeListener createTabListener() {
        return new TabCheckListener(this);
    }

    @Override
    protected void onDestroy() {
        TongBaoPlatform.destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Field initializers run during construction, so these values are set before onCreate passes
     * them to TongBaoPlatform.initialize, even though they are declared below it.
     */
    private long appId = 3;
    private int channelId = 8;
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // A press at 0 ms shows the toast and a second at 1500 ms exits, while one at 2500 ms
        // shows the toast again and restarts the window. Presses exactly 2000 ms apart count as a
        // second press.
        if (curTime - lastBackPressTime > 2000) {
            lastBackPressTime = curTime;
            Toasts.showText("再次点击返回键退出应用");
        } else {
            super.onBackPressed();
        }
    }
}
