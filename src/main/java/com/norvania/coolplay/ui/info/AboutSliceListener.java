package com.norvania.coolplay.ui.info;

import com.norvania.coolplay.view.slicenoodles.SliceListener;

class AboutSliceListener implements SliceListener {
    final AboutFragment fragment;

    AboutSliceListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public void onSliceStart(int edge, int direction) {
    }

    @Override
    public void onSliceSettled(int edge, int state) {
        // Only state 2 acts: it passes the stored stackName to popFragmentUntil. Every other state
        // does nothing.
        if (state == 2) {
            this.fragment.popFragmentUntil(this.fragment.stackName);
        }
    }
}
