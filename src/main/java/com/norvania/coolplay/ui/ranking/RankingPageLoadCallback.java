/*
 * Applies one page answer to RankingListFragment's adapter: pageType 3 appends the page, and any
 * other type clears the rows first. onFinish has the fragment refresh its list view.
 */
package com.norvania.coolplay.ui.ranking;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;
import com.norvania.coolplay.view.a.Toasts;

import java.util.List;

class RankingPageLoadCallback extends ApiCallback<List<AppInfo>> {
    private final int pageType;
    final RankingListFragment outer;

    RankingPageLoadCallback(RankingListFragment fragment, int type) {
        this.outer = fragment;
        this.pageType = type;
    }

    @Override
    public void onFinish(JsonRequestEntity req, ApiResponse resp) {
        outer.refreshList();
    }

    @Override
    public void onSuccess(List<AppInfo> result, ApiResponse response) {
        if (pageType != 3)
            outer.adapter.clearItems();
        outer.adapter.appendItems(result);
        // More loading stays on only after a full page: 20 items keep it on, while 12 items or a
        // null list turn it off.
        outer.setLoadEnabled(result != null && result.size() >= 20);
        outer.hideLoadingPage();
    }

    @Override
    public void onFailure(List<AppInfo> r, ApiResponse resp, ResultCode code) {
        // An empty list shows the error on the loading page; with rows already shown, they stay
        // and a toast shows it.
        if (outer.adapter.isEmpty())
            outer.showLoadingMessage(code.message);
        else
            Toasts.showText(code.message);
    }
}
