/*
 * Click handler that runs AppStateView.handleAppAction for one fixed AppInfo.
 */
package com.norvania.coolplay.ui.detail;

import android.view.View;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.AppStateView;

/**
 * Acts on the recommended app captured at construction, not on the app this screen shows.
 */
class RecommendActionClickListener implements View.OnClickListener {
    final AppDetailActivity activity;
    private final AppInfo appInfo;

    RecommendActionClickListener(AppDetailActivity activity, AppInfo appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's context is passed, not the stored activity.
        AppStateView.handleAppAction(v.getContext(), appInfo);
    }
}
