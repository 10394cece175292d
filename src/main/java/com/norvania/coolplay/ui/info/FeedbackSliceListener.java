package com.norvania.coolplay.ui.info;

import com.norvania.views.slicenoodles.SliceStateListener;
import com.norvania.views.slicenoodles.SlicedNoodlesLayout;

class FeedbackSliceListener implements SliceStateListener {
    final FeedbackFragment fragment;

    FeedbackSliceListener(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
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
