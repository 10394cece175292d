/*
 * Receives the position and view chosen in BaseTabBar.selectTab; the view is null for a position
 * out of range.
 */
package com.norvania.coolplay.view.tab;

import android.view.View;

/**
 * Told when a tab is selected by a tap or by selectTab with notify.
 */
public interface OnViewSwitchedListener {
    void onViewSwitched(int index, View view);
}
