/*
 * Receives the hot keyword list requested by loadHotWords and turns a non-null list into colored
 * buttons in the activity's tagFlowLayout; a null list leaves the layout empty.
 */
package com.norvania.coolplay.ui.search;

import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;

import java.util.List;

class HotWordsCallback extends ApiCallback<List<String>> {

    final SearchActivity activity;

    HotWordsCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(JsonRequestEntity request, ApiResponse response) {
        // Only the finish hook, run after every reply, hides the loading view here.
        super.onFinish(request, response);
        // This ends the showLoading() started in loadHotWords.
        activity.hideLoading();
    }

    @Override
    public void onSuccess(List<String> result, ApiResponse response) {
        if (result != null)
            activity.fillKeywordTags(result, activity.tagFlowLayout);
    }

    @Override
    public void onFailure(List<String> result, ApiResponse response, ResultCode code) {
        // Failure adds nothing beyond the parent's handling, so no keyword buttons are created.
        super.onFailure(result, response, code);
    }
}
