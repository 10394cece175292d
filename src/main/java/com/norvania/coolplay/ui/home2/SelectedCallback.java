package com.norvania.coolplay.ui.home2;

import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.model.RecommendData;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;

class SelectedCallback extends ApiCallback<RecommendData> {
    final SelectedFragment selectedFragment;

    SelectedCallback(SelectedFragment fragment) {
        selectedFragment = fragment;
    }

    @Override
    public void onSuccess(RecommendData data, ApiResponse response) {
        if (data != null) {
            selectedFragment.bannerAdapter.setItems(data.banners);
            selectedFragment.listAdapter.setData(data);
        }
    }

    @Override
    public void onSuccessWithCache(RecommendData data, ApiResponse response, ResultCode cacheCode) {
        super.onSuccessWithCache(data, response, cacheCode);
    }

    @Override
    public void onFailure(JsonRequestEntity request, ApiResponse response) {
        super.onFailure(request, response);
        selectedFragment.hideLoadingPage();
    }
}
