/*
 * Moves the screenshot pager along with the detail page's sliding panel. While the panel slides,
 * the pager is shifted down by scrollOffset times the slide offset. When the panel expands or
 * anchors, the pager is added to the activity's ignored views.
 */
package com.norvania.coolplay.ui.detail;

import android.view.View;

import com.norvania.coolplay.view.slidingtoplayout.SlidingListener;

class SlidingPanelListener implements SlidingListener {
    final AppDetailActivity activity;

    SlidingPanelListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelCollapsed(View view) {
        // do nothing
    }

    @Override
    public void onPanelSlide(View view, float offset) {
        // The end values 0 and 1 are skipped, so the pager keeps its last translation. For
        // example, an offset of 0.5 moves it by half of scrollOffset.
        if (offset > 0 && offset < 1) {
            com.nineoldandroids.view.ViewHelper.setTranslationY(activity.imagePager, AppDetailActivity.scrollOffset * offset);
        }
    }

    @Override
    public void onPanelExpanded(View view) {
        activity.addIgnoredView(activity.imagePager);
    }

    @Override
    public void onPanelAnchored(View view) {
        activity.addIgnoredView(activity.imagePager);
    }

    @Override
    public void onPanelHidden(View view) {

    }
}
