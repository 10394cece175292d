package com.norvania.coolplay.ui.common;

import com.norvania.views.slicenoodles.SliceStateListener;

class NoodlesSliceListenerAdapter implements SliceStateListener {

    final SlicedNoodlesActivity activity;

    NoodlesSliceListenerAdapter(SlicedNoodlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSliceStateChanged(int state, int arg) {
    }

    @Override
    public void onSliceDragged(int state, int arg) {
        // Only arg 2 finishes the activity; other values and onSliceStateChanged do nothing.
        if (arg == 2) {
            this.activity.finish();
        }
    }
}
