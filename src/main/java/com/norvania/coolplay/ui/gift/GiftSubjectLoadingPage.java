package com.norvania.coolplay.ui.gift;

import android.content.Context;

import com.norvania.coolplay.view.LoadingPage;

/**
 * Loading page that passes a retry tap back to the activity through onLoadingRetry.
 */
class GiftSubjectLoadingPage extends LoadingPage {
    final GiftSubjectActivity activity;
    
    GiftSubjectLoadingPage(GiftSubjectActivity activity,
            Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onRetry(Context context) {
        activity.onLoadingRetry(context);
    }

}
