/*
 * Callbacks from SlidingUpPanelLayout: onPanelSlide fires on every offset change, and the other
 * methods fire when an animation to that state ends.
 */
package com.norvania.coolplay.view.slidingtoplayout;

import android.view.View;

/**
 * Told while the panel slides (offset 0 collapsed to 1 expanded) and when it comes to rest;
 * onPanelHidden when it is hidden.
 */
public interface SlidingListener {
    void onPanelSlide(View panel, float slideOffset);

    void onPanelCollapsed(View panel);

    void onPanelExpanded(View panel);

    void onPanelAnchored(View panel);

    void onPanelHidden(View panel);
}
