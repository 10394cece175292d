package com.norvania.coolplay.ui.info;

import com.norvania.views.slicenoodles.SliceStateListener;

class FeedbackSliceListener implements SliceStateListener {
    final FeedbackFragment fragment;

    FeedbackSliceListener(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
    }

    @Override
    public void onSliceStateChanged(int edge, int direction) {
    }

    @Override
    public void onSliceDragged(int edge, int state) {
        // Only state 2 acts: it passes the stored stackName to popFragmentUntil. Every other state
        // does nothing.
        if (state == 2) {
            this.fragment.popFragmentUntil(this.fragment.stackName);
        }
    }
}
