/*
 * Callbacks for slice state changes with a duration, and for drags with an offset.
 */
package com.norvania.views.slicenoodles;

public interface SliceStateListener {
    void onSliceStateChanged(int sliceState, int duration);
    void onSliceDragged(int offset, final int sliceState);
}
