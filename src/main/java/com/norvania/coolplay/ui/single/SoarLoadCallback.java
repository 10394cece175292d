/*
 * Routes the ranking answer. On success, up to the first three apps go to the fragment's header
 * and the rest replace the adapter's rows; on finish, the loading page is hidden. A null app list
 * leaves both header and rows unchanged.
 */
package com.norvania.coolplay.ui.single;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;

import java.util.List;

class SoarLoadCallback extends ApiCallback<List<AppInfo>> {
    final SoarFragment fragment;

    SoarLoadCallback(SoarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(JsonRequestEntity req, ApiResponse rsp) {
        fragment.hideLoadingPage();
    }

    @Override
    public void onSuccess(List<AppInfo> apps, ApiResponse rsp) {
        if (apps != null) {
            // the first entries go to the header, the rest to the list
            int headerCount = Math.min(apps.size(), 3);
            // Five apps give header entries 0 to 2 and rows 3 and 4; two apps fill two header
            // slots and leave the rows empty.
            fragment.showTopThree(apps.subList(0, headerCount));
            // the answer replaces the rows of an earlier load
            fragment.adapter.items.clear();
            fragment.adapter.addItems(apps.subList(headerCount, apps.size()));
        }
    }

    @Override
    public void onFailure(List<AppInfo> data, ApiResponse rsp, ResultCode rc) {
        super.onFailure(data, rsp, rc);
    }
}
