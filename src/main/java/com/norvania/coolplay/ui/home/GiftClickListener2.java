package com.norvania.coolplay.ui.home;

import android.view.View;

import com.norvania.coolplay.ui.gift.GiftSubjectActivity;

/**
 * Opens the gift center with the clicked view's context.
 */
class GiftClickListener2 implements View.OnClickListener {

    final HomeFragment homeFragment;

    GiftClickListener2(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        GiftSubjectActivity.startGiftCenter(view.getContext());
    }
}
