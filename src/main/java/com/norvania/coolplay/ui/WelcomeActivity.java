/*
 * Splash screen that decides from the stored first-launch setting whether to host GuideFragment or
 * show a full-screen image. It then starts app initialization with a WelcomeDelayCallback stamped
 * with the current time. LaunchMainRunnable reads showGuide later, so it must be set before init
 * is started.
 */
package com.norvania.coolplay.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppInitializer;
import com.norvania.coolplay.download.GlobalPrefs;

/**
 * @desc 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    boolean showGuide = false;

    /**
     * Left empty so the back key cannot close the splash or guide while initialization runs.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showGuide = isFirstLaunch();

        // 如果flag为true展示app引导页
        if (showGuide) {
            setContentView(R.layout.activity_empty);
            getSupportFragmentManager().beginTransaction().add(R.id.main, Fragment.instantiate(this, GuideFragment.class.getName())).commit();
        } else {
            ImageView image = new ImageView(this);
            setContentView(image);
            // setContentView(View) gives the image layout params, so they can be changed here to
            // fill the window.
            image.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            image.setImageResource(R.drawable.guide_0);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#f8f8f8"));
        }

        long curtime = System.currentTimeMillis();
        AppInitializer.getInstance().init(getApplicationContext(), new
                WelcomeDelayCallback(this, curtime));
    }

    /**
     * 判断是否第一次打开应用
     */
    private boolean isFirstLaunch() {
        GlobalPrefs globalPrefs = GlobalPrefs.getInstance();
        return globalPrefs.isFirstLaunch(this);
    }
}
