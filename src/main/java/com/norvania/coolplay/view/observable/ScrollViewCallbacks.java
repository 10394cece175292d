/*
 * Implemented by listeners of ObservableListView; scrollY is measured in pixels from the top of
 * the list.
 */
package com.norvania.coolplay.view.observable;

import com.norvania.coolplay.view.ScrollState;

/**
 * Told of every scroll of an ObservableListView, and of the direction when the finger lifts.
 */
public interface ScrollViewCallbacks {
    /**
     * firstScroll is true only on the first report; dragging is true while a finger is down.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onScrollStateChanged(ScrollState state);
}
