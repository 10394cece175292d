/*
 * Expands the detail page's sliding panel on click; showImages attaches one to each screenshot
 * view, so tapping a screenshot opens the panel.
 */
package com.norvania.coolplay.ui.detail;

import android.view.View;

import com.norvania.coolplay.view.slidingtoplayout.PanelState;

class AppDetailExpandListener implements View.OnClickListener {
    final AppDetailActivity activity;

    AppDetailExpandListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.slidingLayout.setPanelState(PanelState.EXPANDED);
    }
}
