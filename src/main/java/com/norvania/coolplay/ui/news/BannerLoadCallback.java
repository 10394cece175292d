/*
 * Receives the banner list fetched by NewsListFragment and puts it into that fragment's banner
 * adapter, then moves the banner back to its first page and restarts auto-scrolling. A failure is
 * passed to the inherited ApiCallback handling.
 */
package com.norvania.coolplay.ui.news;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.ResultCode;

import java.util.List;

class BannerLoadCallback extends ApiCallback<List<AppInfo>> {

    final NewsListFragment outer;

    BannerLoadCallback(NewsListFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onSuccess(List<AppInfo> appItems, ApiResponse apiResponse) {
        this.outer.bannerAdapter.setItems(appItems);
        outer.banner.showFirstPage();
        outer.banner.startAutoScroll();
    }

    @Override
    public void onFailure(List<AppInfo> result, ApiResponse response, ResultCode code) {
        super.onFailure(result, response, code);
    }
}
