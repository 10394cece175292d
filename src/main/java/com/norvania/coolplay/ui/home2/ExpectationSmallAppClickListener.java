/*
 * Click handler for the download buttons in the expectation card's small app slots. It passes its
 * stored app and the clicked view's context to AppStateView.handleAppAction.
 */
package com.norvania.coolplay.ui.home2;

import android.view.View;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.AppStateView;

class ExpectationSmallAppClickListener implements View.OnClickListener {

    final ExpectationItemHolder holder;

    private final AppInfo app;

    ExpectationSmallAppClickListener(ExpectationItemHolder holder, AppInfo app) {
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        AppStateView.handleAppAction(view.getContext(), app);
    }

}
