/*
 * Handles clicks on the small recommended-slot download buttons in ExpectationHolder by passing
 * the view's context and the captured AppInfo to AppStateView.handleAppAction.
 */
package com.norvania.coolplay.ui.single;

import android.view.View;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.AppStateView;

class RecommendClickListener implements View.OnClickListener {

    final ExpectationHolder holder;

    RecommendClickListener(ExpectationHolder holder, AppInfo app) {
        this.app = app;
        this.holder = holder;
    }

    private final AppInfo app;

    @Override
    public void onClick(View v) {
        AppStateView.handleAppAction(v.getContext(), app);
    }
}
