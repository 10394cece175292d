/*
 * Handles the server's answer to the update check started by UpdateChecker.checkUpdates. On
 * success it hands the list to UpdateListLoader, which builds the lists in the background and then
 * notifies. On failure it clears loaded and passes the result code to reportStatus.
 */
package com.norvania.coolplay.download;

import android.content.Context;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.ResultCode;

import java.util.ArrayList;
import java.util.List;

class UpdateCheckCallback extends ApiCallback<List<AppInfo>> {
    private final Context context;
    /**
     * UpdateListLoader reaches the checker through this field as owner.owner.
     */
    final UpdateChecker owner;

    UpdateCheckCallback(UpdateChecker owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onSuccess(List<AppInfo> appInfos, ApiResponse response) {
        // 收集可更新结果
        // Collection runs in UpdateListLoader. An empty answer arrives as null and loads an empty
        // list, so the page still settles.
        UpdateListLoader loader = new UpdateListLoader(this, context,
                appInfos != null ? appInfos : new ArrayList<AppInfo>());
        loader.start();
    }

    @Override
    public void onFailure(List<AppInfo> appInfos, ApiResponse response, ResultCode resultCode) {
        // With loaded false, the next checkUpdates call fetches again.
        owner.loaded = false;
        owner.reportStatus(resultCode.code);
    }

}
