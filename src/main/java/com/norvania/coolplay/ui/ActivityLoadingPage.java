package com.norvania.coolplay.ui;

import android.content.Context;

import com.norvania.coolplay.view.LoadingPage;

class ActivityLoadingPage extends LoadingPage {
    final BaseActivity activity;

    ActivityLoadingPage(BaseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onRetry(Context context) {
        // Lets BaseActivity subclasses customize the page when it initializes.
        activity.onLoadingPageCreated(context);
    }
}
