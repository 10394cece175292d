/*
 * Handles the home-page fetch result for a HomeFragment. On success it writes the search hint,
 * banner items and home data straight into the fragment's package-visible fields. Failures go to
 * the base callback unchanged.
 */
package com.norvania.coolplay.ui.home;

import android.text.TextUtils;

import com.norvania.coolplay.download.GlobalPrefs;
import com.norvania.coolplay.model.HomeData;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.ResultCode;

class HomeDataCallback extends ApiCallback<HomeData> {

    final HomeFragment homeFragment;

    HomeDataCallback(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onSuccess(HomeData homeData, ApiResponse response) {
        // A null body leaves the hint, banner and list as they were.
        if (homeData == null)
            return;

        String push = null;
        if (homeData.push != null)
            push = homeData.push.searchHint;
        // An empty or absent hint leaves both the stored preference and the search bar's current
        // hint untouched.
        if (!TextUtils.isEmpty(push)) {
            GlobalPrefs.getInstance().setSearchHint(homeFragment.getActivity(), push);
            homeFragment.searchBar.setHint(push);
        }

        homeFragment.bannerAdapter.setItems(homeData.banners);
        homeFragment.adapter.setData(homeData);
    }

    @Override
    public void onFailure(HomeData homeData, ApiResponse response, ResultCode errCode) {
        super.onFailure(homeData, response, errCode);
    }
}
