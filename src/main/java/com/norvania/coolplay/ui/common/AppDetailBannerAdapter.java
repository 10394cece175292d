/*
 * Banner adapter whose pages show the app title and open the app detail screen on click, through
 * AppClickBinder.bindAppDetail.
 */
package com.norvania.coolplay.ui.common;

import android.widget.ImageView;

import com.norvania.coolplay.model.AppInfo;

/**
 * 轮播图，点击进入应用详情，并提供标题
 */
public class AppDetailBannerAdapter extends BaseAppBannerAdapter {

    @Override
    public String getTitle(int position) {
        AppInfo appInfo = getItemAt(position);
        return appInfo.title;
    }

    @Override
    public void bindImage(ImageView imageView, AppInfo appInfo) {
        AppClickBinder.bindAppDetail(imageView, appInfo);
    }
}
