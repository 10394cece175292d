/*
 * Banner adapter whose page clicks go through the app item listener, which picks the screen to
 * open from the app's target type.
 */
package com.norvania.coolplay.ui.common;

import android.widget.ImageView;

import com.norvania.coolplay.model.AppInfo;

/**
 * 刷新图片数据
 */
public class AppBannerAdapter extends BaseAppBannerAdapter {

    @Override
    public void bindImage(ImageView imageView, AppInfo appInfo) {
        AppClickBinder.bindAppItem(imageView, appInfo);
    }
}
