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
        // Runs when the failure page is tapped, so BaseActivity subclasses can load again.
        activity.onLoadingRetry(context);
    }
}
