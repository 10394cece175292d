/*
 * Opens the rarity gift list using the clicked view's context.
 */
package com.norvania.coolplay.ui.gift;

import android.content.Context;
import android.view.View;

class RarityMoreClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        GiftSubjectActivity.startRarityGifts(context);
    }
    
}
