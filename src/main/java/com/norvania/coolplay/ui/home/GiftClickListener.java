package com.norvania.coolplay.ui.home;

import android.view.View;

import com.norvania.coolplay.ui.gift.GiftSubjectActivity;

/**
 * Opens the gift center screen from the clicked view's context; GiftCard attaches it to its "more"
 * button.
 */
class GiftClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        GiftSubjectActivity.startGiftCenter(v.getContext() );
    }
}
