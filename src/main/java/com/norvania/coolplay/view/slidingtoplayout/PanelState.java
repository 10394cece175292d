/*
 * States of SlidingUpPanelLayout; DRAGGING covers both finger drags and animations between states.
 */
package com.norvania.coolplay.view.slidingtoplayout;

public enum PanelState {
    EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
}
