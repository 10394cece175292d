/*
 * Runs once after the first global layout. It moves the screenshot pager up by a quarter of the
 * window height and stores that offset in AppDetailActivity.scrollOffset.
 */
package com.norvania.coolplay.ui.detail;

import android.view.ViewTreeObserver;

import com.nineoldandroids.view.ViewHelper;

class AppDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AppDetailActivity activity;

    AppDetailLayoutListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        AppDetailActivity.scrollOffset = -(activity.getWindow().getDecorView().getHeight() / 4);
        ViewHelper.setTranslationY(activity.imagePager, AppDetailActivity.scrollOffset);
        // Removing itself keeps later layouts from shifting the pager again; a 1600-pixel window
        // gives -400 exactly once.
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
