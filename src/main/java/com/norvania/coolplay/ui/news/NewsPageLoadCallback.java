/*
 * Applies one page answer to NewsListFragment's list: pageType 3 appends the page, and any other
 * type replaces the rows. onFinish has the fragment refresh its list view.
 */
package com.norvania.coolplay.ui.news;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;
import com.norvania.coolplay.view.a.Toasts;

import java.util.List;

class NewsPageLoadCallback extends ApiCallback<List<AppInfo>> {
    private final int pageType;
    final NewsListFragment outer;

    NewsPageLoadCallback(NewsListFragment fragment, int type) {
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
            outer.listAdapter.clearItems();
        outer.listAdapter.appendItems(result);
        // A short page ends paging: 20 items keep load-more on, while 7 items or a null list turn
        // it off.
        outer.setLoadEnabled(result != null && result.size() >= 20);
        outer.hideLoadingPage();
    }

    @Override
    public void onFailure(List<AppInfo> r, ApiResponse resp, ResultCode code) {
        // With no rows on screen the error replaces the loading page; otherwise the rows stay and
        // a toast shows the message.
        if (outer.listAdapter.isEmpty())
            outer.showLoadingMessage(code.message);
        else
            Toasts.showText(code.message);
    }
}
