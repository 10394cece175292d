package com.norvania.coolplay.ui.gift;

import com.norvania.views.slicenoodles.SliceStateListener;

/**
 * Closes the detail screen when a slice finishes in direction 2. Slice progress is ignored.
 */
class SliceFinishListener implements SliceStateListener {

    final GiftDetailFragment owner;

    SliceFinishListener(GiftDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSliceStateChanged(int progress, int max) {

    }

    @Override
    public void onSliceDragged(int offset, int direction) {
        if (direction == 2) {
            owner.getActivity().finish();
        }
    }

}
