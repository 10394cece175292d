package com.norvania.coolplay.ui.user.apps;

import com.norvania.coolplay.view.slicenoodles.SliceListener;

class FavoriteSliceListener implements SliceListener {

    final FavoriteFragment fragment;

    FavoriteSliceListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSliceStateChanging(int mode, int prevMode) {
    }

    @Override
    public void onSliceStateChanged(int mode, int prevMode) {
        // Only a change away from mode 2 pops the back stack, to the entry named stackName2.
        if(prevMode == 2){
            fragment.popBackStack(fragment.stackName2);
        }
    }
}
