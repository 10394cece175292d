/*
 * Receives one page of subject apps and applies it according to the mode loadPage passed in.
 */
package com.norvania.coolplay.ui.subject;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;
import com.norvania.coolplay.view.a.Toasts;

import java.util.List;

class SubjectListCallback extends ApiCallback<List<AppInfo>> {

    final AppSubjectActivity activity;

    private final int loadMode;

    SubjectListCallback(final AppSubjectActivity activity, final int loadMode) {
        this.activity = activity;
        this.loadMode = loadMode;
    }

    @Override
    public void onFinish(final JsonRequestEntity request, final ApiResponse response) {
        activity.stopListLoading();
    }

    @Override
    public void onSuccess(final List<AppInfo> data, final ApiResponse response) {
        // A refresh replaces the list; a load-more (mode 3) appends to it.
        if (loadMode != 3) {// 非加载更多
            activity.adapter.clearItems();
        }

        activity.adapter.appendItems(data);
        // A full page of 20 means more may follow. A short or null page, for example 13 items,
        // turns load-more off.
        activity.setPullLoadEnabled(data != null && data.size() >= 20); // 目前
                                                                        // 20

        activity.hideLoading();
    }

    @Override
    public void onFailure(final List<AppInfo> data, final ApiResponse response,
            final ResultCode resultCode) {
        // With nothing listed, the error text goes onto the loading page, which stays up. With
        // items already shown, the error appears as a toast and the list is kept.
        if (activity.adapter.isEmpty()) {
            activity.setLoadingMessage(resultCode.message);
        } else {
            Toasts.showText(resultCode.message);
        }
    }
}
