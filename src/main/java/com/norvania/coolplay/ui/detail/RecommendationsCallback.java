/*
 * Forwards a successful recommendations response to AppDetailActivity.showRecommendations.
 * onFinish and onFailure only run the base hooks.
 */
package com.norvania.coolplay.ui.detail;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;

import java.util.List;

/**
 * Fills the recommendation block. A null or empty result changes nothing, and a failure leaves the
 * block as laid out.
 */
class RecommendationsCallback extends ApiCallback<List<AppInfo>> {
    final AppDetailActivity activity;

    RecommendationsCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(JsonRequestEntity req, ApiResponse rsp) {
        // Only the empty base hook runs, so finishing a request has no effect here.
        super.onFinish(req, rsp);
    }

    @Override
    public void onSuccess(List<AppInfo> apps, ApiResponse rsp) {
        // The list is passed through with no checks; handling of null and empty lists is left to
        // showRecommendations.
        activity.showRecommendations(apps);
    }

    @Override
    public void onFailure(List<AppInfo> data, ApiResponse rsp, ResultCode rc) {
        super.onFailure(data, rsp, rc);
    }
}
