/*
 * Collapses the detail page's sliding panel when its view is clicked; initViews attaches it to the
 * intercept view.
 */
package com.norvania.coolplay.ui.detail;

import android.view.View;

import com.norvania.coolplay.view.slidingtoplayout.PanelState;

class AppDetailCollapseListener implements View.OnClickListener {
    final AppDetailActivity activity;

    AppDetailCollapseListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.slidingLayout.setPanelState(PanelState.COLLAPSED);
    }
}
