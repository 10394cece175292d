/*
 * Handles clicks on a hot-list download button by passing the clicked view's context and the
 * AppInfo captured at bind time to AppStateView.handleAppAction.
 */
package com.norvania.coolplay.ui.single;

import android.view.View;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.AppStateView;

class HotListClickListener implements View.OnClickListener {

    final HotListHolder holder;

    HotListClickListener(HotListHolder holder, AppInfo app) {
        this.holder = holder;
        this.app = app;
    }

    private final AppInfo app;

    @Override
    public void onClick(View v) {
        AppStateView.handleAppAction(v.getContext(), app);
    }
}
