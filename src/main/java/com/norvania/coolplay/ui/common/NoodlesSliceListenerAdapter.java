/*
 * Connects the slice layout's state callbacks to a SlicedNoodlesActivity and finishes the activity
 * once a drag reports the sliced state.
 */
package com.norvania.coolplay.ui.common;

import com.norvania.views.slicenoodles.SliceStateListener;
import com.norvania.views.slicenoodles.SlicedNoodlesLayout;

class NoodlesSliceListenerAdapter implements SliceStateListener {

    final SlicedNoodlesActivity activity;

    NoodlesSliceListenerAdapter(SlicedNoodlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSliceStateChanged(int sliceState, int duration) {
    }

    @Override
    public void onSliceDragged(int offset, int sliceState) {
        // Only a slid-out page finishes the activity; other states and onSliceStateChanged do nothing.
        if (sliceState == SlicedNoodlesLayout.STATE_SLICED) {
            this.activity.finish();
        }
    }
}
