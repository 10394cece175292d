package com.norvania.coolplay.ui.gift;

import com.norvania.coolplay.view.slicenoodles.SliceListener;

/**
 * Closes the detail screen when a slice finishes in direction 2. Slice progress is ignored.
 */
class SliceFinishListener implements SliceListener {

    final GiftDetailFragment owner;

    SliceFinishListener(GiftDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSliceProgress(int progress, int max) {

    }

    @Override
    public void onSliceFinished(int offset, int direction) {
        if (direction == 2) {
            owner.getActivity().finish();
        }
    }

}
