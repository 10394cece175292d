/*
 * Passes a successful version check's UpdateInfo to MainActivity.offerUpgrade, together with the
 * context given at construction.
 */
package com.norvania.coolplay.ui;

import android.content.Context;

import com.norvania.coolplay.model.UpdateInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.ResultCode;

class VersionCheckCallback extends ApiCallback<UpdateInfo> {
    final MainActivity activity;
    private final Context context;

    VersionCheckCallback(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onSuccess(UpdateInfo result, ApiResponse response) {
        // offerUpgrade checks result itself, so a null result shows nothing.
        activity.offerUpgrade(context, result);
    }

    /**
     * A failed request or non-zero code leaves the screen unchanged and schedules nothing.
     */
    @Override
    public void onFailure(UpdateInfo result, ApiResponse response, ResultCode error) {
    }
}
