package com.norvania.coolplay.ui.gift;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;
import com.norvania.coolplay.view.a.Toasts;

/**
 * Handles the gift fetch for GiftDetailFragment.
 */
class GiftDetailCallback extends ApiCallback<GiftInfo> {
    
    final GiftDetailFragment owner;
    
    GiftDetailCallback(GiftDetailFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSuccess(GiftInfo data, ApiResponse rawResponse) {
        if (data != null) {
            // The app already tagged on the page replaces the fetched gift's app, so binding again
            // keeps the same app block. With none tagged yet, the fetched app is kept.
            AppInfo app = (AppInfo) owner.contentView.getTag(R.id.tag_app);
            if (app != null) {
                data.appInfo = app;
            }
            // Sends the fresh left count to left-count listeners, so other lists update this gift's row.
            ItemManager.getInstance().notifyLeftCountChanged(data.id, data.leftCount);
            owner.bindGiftInfo(data);
        } else
            owner.showLoadingMessage(ResultCode.UNKOWN.message);
    }

    @Override
    public void onFailure(GiftInfo data, ApiResponse rawResponse,
            ResultCode resultCode) {
        Toasts.showText(resultCode.message);
    }

    /**
     * The end of the request shows nothing on this page.
     */
    @Override
    public void onFinish(JsonRequestEntity entity, ApiResponse rawResponse) {

    }
}
