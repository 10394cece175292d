/*
 * Applies the weekly ranking reply to PersonalityFragment. A non-null payload fills the banners
 * from appWeek, gives appPopularity to the list adapter and hides the loading page.
 */
package com.norvania.coolplay.ui.ranking;

import com.norvania.coolplay.model.WeekRankingData;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.ResultCode;

class RankingLoadCallback extends ApiCallback<WeekRankingData> {
    final PersonalityFragment fragment;

    RankingLoadCallback(PersonalityFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(WeekRankingData data, ApiResponse response) {
        if (data != null) {
            this.fragment.fillWeekBanners(data.appWeek);
            this.fragment.adapter.setItems(data.appPopularity);
            this.fragment.hideLoadingPage();
            return;
        }
        // A successful reply with no payload stays on the loading page and shows the server-error
        // message, as a failure does with its own code.
        this.fragment.showLoadingMessage(ResultCode.SERVER_ERROR.message);
    }

    @Override
    public void onFailure(WeekRankingData result, ApiResponse response, ResultCode code) {
        this.fragment.showLoadingMessage(code.message);
    }
}
