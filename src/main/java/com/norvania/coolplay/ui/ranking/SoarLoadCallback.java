/*
 * Splits one ranking answer between SoarFragment's header and its list. A null answer shows a
 * server error on the loading page, and a failure shows its own message there whatever the list
 * holds.
 */
package com.norvania.coolplay.ui.ranking;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.ResultCode;

import java.util.List;

class SoarLoadCallback extends ApiCallback<List<AppInfo>> {

    final SoarFragment outer;

    SoarLoadCallback(SoarFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onSuccess(List<AppInfo> appItems, ApiResponse apiResponse) {
        if (appItems != null) {
            // The first three items fill the header, the rest go to the list.
            int headerCount = Math.min(appItems.size(), 3);
            // For 10 apps, entries 0 to 2 go to the header and 3 to 9 to the list; for 2 apps,
            // both go to the header and the list gets an empty sublist.
            this.outer.fillTopThree(appItems.subList(0, headerCount));
            // the answer replaces the rows of an earlier load
            this.outer.adapter.items.clear();
            // addAll copies the entries of this subList into the adapter's own list.
            this.outer.adapter.addItems(appItems.subList(headerCount, appItems.size()));
            outer.hideLoadingPage();
        } else
            outer.showLoadingMessage(ResultCode.SERVER_ERROR.message);
    }

    @Override
    public void onFailure(List<AppInfo> result, ApiResponse response, ResultCode code) {
        outer.showLoadingMessage(code.message);
    }
}
