package com.norvania.coolplay.ui.gift;

import com.norvania.coolplay.model.GiftList;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;

/**
 * Puts the gift home lists into the owner's adapter. Null data leaves the list as it is.
 */
class GiftListCallback extends ApiCallback<GiftList> {
    
    final GiftListFragment owner;

    GiftListCallback(GiftListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(GiftList data, ApiResponse rawResponse) {
        if (data != null) {
            owner.adapter.setData(data);
        }
    }

    @Override
    public void onFailure(GiftList data, ApiResponse rawResponse,
            ResultCode resultCode) {
        super.onFailure(data, rawResponse, resultCode);
    }

    @Override
    public void onFinish(JsonRequestEntity entity, ApiResponse rawResponse) {
        // Runs after every reply and hides the owner's loading page.
        owner.hideLoadingPage();
    }

}
