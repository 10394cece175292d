package com.norvania.coolplay.ui.info;

import com.norvania.views.slicenoodles.SliceStateListener;
import com.norvania.views.slicenoodles.SlicedNoodlesLayout;

class AboutSliceListener implements SliceStateListener {
    final AboutFragment fragment;

    AboutSliceListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public void onSliceStateChanged(int sliceState, int duration) {
    }

    @Override
    public void onSliceDragged(int offset, int sliceState) {
        // Only STATE_SLICED acts: it passes the stored stackName to popFragmentUntil. Every other state
        // does nothing.
        if (sliceState == SlicedNoodlesLayout.STATE_SLICED) {
            this.fragment.popFragmentUntil(this.fragment.stackName);
        }
    }
}
