package com.norvania.views.slicenoodles;

import android.view.MotionEvent;

/**
 * Gets each event with the gesture's down point, reverse-drag flag and slice state.
 */
public interface SliceTouchListener {
    boolean onSliceTouch(MotionEvent ev, float downX, float downY, boolean reverseDrag, int sliceState);
}
