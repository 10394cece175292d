/*
 * Receives the featured-page response for SelectedFragment. On success it passes the banners to
 * bannerAdapter and the whole RecommendData to listAdapter; on failure it only defers to
 * ApiCallback; when the request finishes it hides the fragment's loading page.
 */
package com.norvania.coolplay.ui.single;

import com.norvania.coolplay.model.RecommendData;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;

class SelectedLoadCallback extends ApiCallback<RecommendData> {

    final SelectedFragment fragment;

    SelectedLoadCallback(SelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RecommendData data, ApiResponse response) {
        // Null data leaves both adapters untouched.
        if (data != null) {
            // This writes into the fragment's adapters directly, so they must already exist, which
            // holds because loadData runs from onViewCreated.
            fragment.bannerAdapter.setItems(data.banners);
            fragment.listAdapter.setData(data);
        }
    }

    @Override
    public void onFailure(RecommendData data, ApiResponse response, ResultCode code) {
        // Failure adds no handling of its own; the list stays empty and only the loading page is
        // removed in onFinish.
        super.onFailure(data, response, code);
    }

    @Override
    public void onFinish(JsonRequestEntity request, ApiResponse response) {
        super.onFinish(request, response);
        // Runs after success and failure alike, so the loading page never stays up.
        fragment.hideLoadingPage();
    }
}
