/*
 * Background task that turns the server's update list into UpdateChecker's lists. doInBackground
 * runs collectUpdates, and onPostExecute marks the result loaded, then tells the LoadListener and
 * the count listeners and may post a notification. owner.owner is the UpdateChecker.
 */
package com.norvania.coolplay.download;

import android.content.Context;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.base.task.BackgroundTask;

import java.util.List;

class UpdateListLoader extends BackgroundTask {
    final UpdateCheckCallback owner;
    private final Context context;
    private final List apps;

    UpdateListLoader(UpdateCheckCallback owner, Context context, List<AppInfo> appInfos) {
        this.owner = owner;
        this.context = context;
        this.apps = appInfos;
    }

    @Override
    public Object doInBackground(Object... params) {
        // Builds the lists here; listeners are told only in onPostExecute.
        owner.owner.collectUpdates(context, apps);
        return null;
    }

    @Override
    public void onPostExecute(Object result, String url) {
        // loaded goes true first, so checkUpdates calls from here on send no request.
        owner.owner.loaded = true;
        owner.owner.notifyCallback();
        owner.owner.notifyCountChanged();
        owner.owner.showUpdateNotification(context);
    }

}
