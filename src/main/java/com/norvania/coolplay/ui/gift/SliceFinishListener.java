package com.norvania.coolplay.ui.gift;

import com.norvania.views.slicenoodles.SliceStateListener;
import com.norvania.views.slicenoodles.SlicedNoodlesLayout;

/**
 * Closes the detail screen when the page has slid out. Slice progress is ignored.
 */
class SliceFinishListener implements SliceStateListener {

    final GiftDetailFragment owner;

    SliceFinishListener(GiftDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSliceStateChanged(int sliceState, int duration) {

    }

    @Override
    public void onSliceDragged(int offset, int sliceState) {
        if (sliceState == SlicedNoodlesLayout.STATE_SLICED) {
            owner.getActivity().finish();
        }
    }

}
