/*
 * Click handler that makes its AppDetailActivity load the app detail again. appId is read at click
 * time, so a later change to the field is picked up.
 */
package com.norvania.coolplay.ui.detail;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    RefreshClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reloads the detail of the same app id the activity already holds.
        activity.loadAppDetail(activity.appId);
    }
}
