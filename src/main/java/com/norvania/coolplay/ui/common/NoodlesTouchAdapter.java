/*
 * Forwards each slice touch to the activity's handleNoodlesTouch and returns its answer, so
 * subclasses decide by overriding that method.
 */
package com.norvania.coolplay.ui.common;

import android.view.MotionEvent;

import com.norvania.views.slicenoodles.SliceTouchListener;

class NoodlesTouchAdapter implements SliceTouchListener {
    final SlicedNoodlesActivity activity;

    NoodlesTouchAdapter(SlicedNoodlesActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onSliceTouch(MotionEvent event, float x, float y,
                     boolean isLeft, int state) {
        return this.activity.handleNoodlesTouch(event, x, y, isLeft, state);
    }
}
