/*
 * Drives NewsDetailActivity's loading page from the result of the detail request. Each of the
 * page's end states comes from one branch here: content shown with the page hidden, a data error,
 * or the server's message.
 */
package com.norvania.coolplay.ui.news;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppDetailData;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.ResultCode;

class NewsDetailCallback extends ApiCallback<AppDetailData> {

    final NewsDetailActivity activity;

    NewsDetailCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppDetailData data, ApiResponse response) {
        // A response without detail counts as a data error. The loading page hides only after the
        // views are bound.
        if (data != null && data.detail != null) {
            activity.bindDetail(data);
            activity.hideLoading();
        } else {
            activity.showLoadingError(R.string.failed_data_error);
        }
    }

    @Override
    public void onFailure(AppDetailData data, ApiResponse response,
                        ResultCode result) {
        // The server's message replaces the loading text, and the loading page stays up.
        activity.setLoadingMessage(result.message);
    }
}
