package com.norvania.coolplay.ui.common;

import com.norvania.coolplay.view.slicenoodles.SliceListener;

class NoodlesSliceListenerAdapter implements SliceListener {

    final SlicedNoodlesActivity activity;

    NoodlesSliceListenerAdapter(SlicedNoodlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSliceChanged(int state, int arg) {
    }

    @Override
    public void onSliceStateChanged(int state, int arg) {
        // Only arg 2 finishes the activity; other values and onSliceChanged do nothing.
        if (arg == 2) {
            this.activity.finish();
        }
    }
}
