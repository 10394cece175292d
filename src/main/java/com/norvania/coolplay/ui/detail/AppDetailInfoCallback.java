/*
 * Receives the answer to the detail request. On success it stores the app in the activity and
 * binds it, and on finish it hides the loading view that loadAppDetail showed. Failure handling is
 * left to ApiCallback.
 */
package com.norvania.coolplay.ui.detail;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;

class AppDetailInfoCallback extends ApiCallback<AppInfo> {
    final AppDetailActivity activity;

    AppDetailInfoCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppInfo appInfo, ApiResponse rsp) {
        // Set before bindAppInfo, which reads this field through registerStateListener.
        activity.appInfo = appInfo;
        activity.bindAppInfo(appInfo);
        activity.favoriteCheckBox.setChecked(activity.isFavorite(activity.appInfo));
    }

    @Override
    public void onFailure(AppInfo data, ApiResponse rsp, ResultCode rc) {
        super.onFailure(data, rsp, rc);
    }

    @Override
    public void onFinish(JsonRequestEntity req, ApiResponse rsp) {
        super.onFinish(req, rsp);
        activity.hideLoading();
    }
}
