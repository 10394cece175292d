/*
 * Network callback for the recommended feed. A successful answer gives its banners to the banner
 * adapter and the whole data object to the list adapter. The end of the request hides the loading
 * page that SelectedFragment.loadData showed.
 */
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
        // A null answer keeps whatever both adapters held before.
        if (data != null) {
            selectedFragment.bannerAdapter.setItems(data.banners);
            selectedFragment.listAdapter.setData(data);
        }
    }

    @Override
    public void onFailure(RecommendData data, ApiResponse response, ResultCode code) {
        super.onFailure(data, response, code);
    }

    @Override
    public void onFinish(JsonRequestEntity request, ApiResponse response) {
        super.onFinish(request, response);
        // Because the page is hidden here and not in onSuccess, hiding it does not depend on the
        // answer carrying data.
        selectedFragment.hideLoadingPage();
    }
}
