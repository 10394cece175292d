package com.norvania.coolplay.ui.user.apps;

import com.norvania.views.slicenoodles.SliceStateListener;

class FavoriteSliceListener implements SliceStateListener {

    final FavoriteFragment fragment;

    FavoriteSliceListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSliceStateChanged(int mode, int prevMode) {
    }

    @Override
    public void onSliceDragged(int mode, int prevMode) {
        // Only a change away from mode 2 pops the back stack, to the entry named stackName.
        if(prevMode == 2){
            fragment.popFragmentUntil(fragment.stackName);
        }
    }
}
