/*
 * Applies a search reply to SearchActivity. Success fills the result adapter and shows the count
 * through the result_count_title format. Failure empties the list and shows the no-result title,
 * and onFinish hides the loading view shown by search().
 */
package com.norvania.coolplay.ui.search;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;

import java.util.ArrayList;
import java.util.List;

class SearchResultCallback extends ApiCallback<List<AppInfo>> {

    final SearchActivity activity;

    SearchResultCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(JsonRequestEntity request, ApiResponse response) {
        // The parent's finish handling runs first, then the loading view is cleared.
        super.onFinish(request, response);
        activity.hideLoading();
    }

    @Override
    public void onSuccess(List<AppInfo> result, ApiResponse response) {
        // An empty reply ("[]") arrives as null.
        if (result == null) result = new ArrayList<>();
        activity.resultAdapter.setResults(result);
        String resultCountFormat = activity.getResources().getString(R.string.result_count_title);
        // The format receives the number of results, for example 3 for a three-app reply and 0
        // when the reply came back empty.
        activity.resultCountText.setText(String.format(resultCountFormat, result.size()));
    }

    @Override
    public void onFailure(List<AppInfo> result, ApiResponse response, ResultCode code) {
        super.onFailure(result, response, code);
        activity.resultAdapter.clearResults();
        activity.resultCountText.setText(activity.getResources().getString(R.string.no_result_title));
    }
}
