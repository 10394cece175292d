/*
 * Click handler that starts the gift center through GiftSubjectActivity.startGiftCenter, using
 * only the clicked view.
 */
package com.norvania.coolplay.ui.home;

import android.view.View;

import com.norvania.coolplay.ui.gift.GiftSubjectActivity;

/**
 * Opens the gift center with the clicked view's context.
 */
class GiftButtonClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    GiftButtonClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        GiftSubjectActivity.startGiftCenter(view.getContext());
    }
}
