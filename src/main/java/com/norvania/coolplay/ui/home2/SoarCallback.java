/*
 * Network callback for the ranked list. A successful answer is split between SoarFragment's
 * three-slot header and its adapter, and the loading page is hidden when the request finishes.
 */
package com.norvania.coolplay.ui.home2;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;

import java.util.List;

class SoarCallback extends ApiCallback<List<AppInfo>> {
    final SoarFragment fragment;

    SoarCallback(SoarFragment soarFragment) {
        fragment = soarFragment;
    }

    @Override
    public void onFinish(JsonRequestEntity request, ApiResponse response) {
        // Hides the loading page shown by SoarFragment.loadData.
        fragment.hideLoadingPage();
    }

    @Override
    public void onSuccess(List<AppInfo> data, ApiResponse response) {
        // A null answer leaves the header and the list as they were.
        if (data != null) {
            // the first three items go to the header, the rest to the list
            int topCount = Math.min(3, data.size());
            // With ten apps, items 0 to 2 go to the header and the other seven become rows ranked
            // 04 to 10. With two apps the header gets both, and the list is empty.
            fragment.bindTopThree(data.subList(0, topCount));
            // the answer replaces the rows of an earlier load
            fragment.adapter.items.clear();
            fragment.adapter.addItems(data.subList(topCount, data.size()));
        }
    }

    @Override
    public void onFailure(List<AppInfo> data, ApiResponse response, ResultCode code) {
        super.onFailure(data, response, code);
    }
}
