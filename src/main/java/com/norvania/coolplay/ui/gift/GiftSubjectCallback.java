/*
 * Ends a gift subject list request for GiftSubjectActivity. It stops the list's refresh or
 * load-more indicator, replaces or extends the adapter's items, and shows errors.
 */
package com.norvania.coolplay.ui.gift;

import java.util.List;

import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;
import com.norvania.coolplay.view.a.Toasts;

class GiftSubjectCallback extends ApiCallback<List<GiftInfo>> {
    private final int loadMode;
    final GiftSubjectActivity activity;
    
    GiftSubjectCallback(GiftSubjectActivity activity, int loadMode) {
        this.activity = activity;
        this.loadMode = loadMode;
    }

    @Override
    public void onFinish(JsonRequestEntity entity, ApiResponse rawResponse) {
        // mode 2 is a refresh, anything else a load-more
        if (loadMode == 2) {
            activity.listView.stopRefresh();
        } else {
            activity.listView.stopLoadMore();
        }
    }

    @Override
    public void onSuccess(List<GiftInfo> data, ApiResponse rawResponse) {
        // mode 3 appends to the current items
        if (loadMode != 3) {
            activity.adapter.clearItems();
        }
        activity.adapter.appendItems(data);
        // Load-more stays on only after a full page: 20 items enable it, while 19 items or null
        // data disable it.
        activity.setLoadMoreEnabled(data != null && data.size() >= 20);
        activity.hideLoading();
    }

    @Override
    public void onFailure(List<GiftInfo> data, ApiResponse rawResponse,
            ResultCode resultCode) {
        // With nothing shown, the error replaces the loading page message. With items already
        // shown, a toast reports it and the items stay visible.
        if (activity.adapter.isEmpty()) {
            activity.setLoadingMessage(resultCode.message);
        } else {
            Toasts.showText(resultCode.message);
        }
    }

}
