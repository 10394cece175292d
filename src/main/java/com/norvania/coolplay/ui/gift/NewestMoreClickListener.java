/*
 * Stateless click handler that starts the newest-gifts screen through
 * GiftSubjectActivity.startNewestGifts.
 */
package com.norvania.coolplay.ui.gift;

import android.content.Context;
import android.view.View;

/**
 * Opens the newest-gifts list, using the context of the view that was clicked.
 */
class NewestMoreClickListener implements View.OnClickListener {
    
    @Override
    public void onClick(View v) {
        // Only the view's context is used, so one instance can serve any number of views.
        Context ctx = v.getContext();
        GiftSubjectActivity.startNewestGifts(ctx);
    }
}
