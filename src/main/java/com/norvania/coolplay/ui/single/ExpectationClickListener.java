/*
 * Handles clicks on the featured app's download button in ExpectationHolder by passing the clicked
 * view's context and the AppInfo captured at bind time to AppStateView.handleAppAction.
 */
package com.norvania.coolplay.ui.single;

import android.view.View;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.AppStateView;

class ExpectationClickListener implements View.OnClickListener {

    final ExpectationHolder holder;

    ExpectationClickListener(ExpectationHolder holder, AppInfo app) {
        this.holder = holder;
        this.app = app;
    }

    private final AppInfo app;

    @Override
    public void onClick(View v) {
        AppStateView.handleAppAction(v.getContext(), app);
    }
}
