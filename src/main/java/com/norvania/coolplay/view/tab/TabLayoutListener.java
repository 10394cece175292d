/*
 * One-shot global-layout callback that calls HorizontalTabBar.centerTabs after the bar's view tree
 * next lays out.
 */
package com.norvania.coolplay.view.tab;

import android.view.ViewTreeObserver;

/**
 * Centers the tabs after the next layout, once.
 */
class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HorizontalTabBar bar;

    TabLayoutListener(HorizontalTabBar bar) {
        this.bar = bar;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layouts, including any that centerTabs causes, from
        // calling it again.
        bar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        bar.centerTabs();
    }
}
