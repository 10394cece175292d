/*
 * Wraps a caller's gift-list callback. On success it first writes the fetched gifts into the
 * owning ItemManager, then passes the result on. Finish and failure events are forwarded
 * unchanged.
 */
package com.norvania.coolplay.data;

import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;

import java.util.List;

class FetchCallback extends ApiCallback<List<GiftInfo>> {

    final ItemManager owner;
    private final int mode;
    private final ApiCallback delegate;

    FetchCallback(ItemManager owner, int mode, ApiCallback delegate) {
        this.owner = owner;
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public void onFinish(JsonRequestEntity request, ApiResponse error) {
        if (delegate != null) {
            delegate.onFinish(request, error);
        }
    }

    @Override
    public void onSuccess(List<GiftInfo> result, ApiResponse response) {
        // A null result leaves the stored items untouched, but the delegate is still told of
        // success.
        if (result != null) {
            // 模式 3 为追加，其余模式先清空原有数据
            if (mode != 3) {
                owner.clear();
            }
            owner.addAll(result);
        }
        // The delegate runs after the items are updated, so it already sees the new list.
        if (delegate!=null) {
            delegate.onSuccess(result, response);
        }
    }

    @Override
    public void onFailure(List<GiftInfo> result, ApiResponse response, ResultCode code) {
        if (delegate != null) {
            delegate.onFailure(result, response, code);
        }
    }
}
