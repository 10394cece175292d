package com.norvania.coolplay.ui.gift;

import com.norvania.coolplay.model.GiftList;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;

/**
 * Puts the notice list into the owner's adapter. Null data leaves the list as it is.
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
    public void onError(GiftList data, ApiResponse rawResponse,
            ResultCode resultCode) {
        super.onError(data, rawResponse, resultCode);
    }

    @Override
    public void onFailure(JsonRequestEntity entity, ApiResponse rawResponse) {
        // A network failure switches the owner to its load-error view.
        owner.showLoadError();
    }

}
