/*
 * Listens to the favorites page's sliding layout and, once a drag reports STATE_SLICED, pops
 * fragments back to the entry named by the fragment's stackName; plain state changes are ignored.
 */
package com.norvania.coolplay.ui.user.apps;

import com.norvania.views.slicenoodles.SliceStateListener;
import com.norvania.views.slicenoodles.SlicedNoodlesLayout;

class FavoriteSliceListener implements SliceStateListener {

    final FavoriteFragment fragment;

    FavoriteSliceListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSliceStateChanged(int sliceState, int duration) {
    }

    @Override
    public void onSliceDragged(int offset, int sliceState) {
        // Only a slid-out page pops the back stack, to the entry named stackName.
        if(sliceState == SlicedNoodlesLayout.STATE_SLICED){
            fragment.popFragmentUntil(fragment.stackName);
        }
    }
}
