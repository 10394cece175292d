package com.norvania.coolplay.ui.subject;

import android.content.Context;

import com.norvania.coolplay.view.LoadingPage;

class SubjectLoadingPage extends LoadingPage {

    final AppSubjectActivity activity;

    SubjectLoadingPage(final AppSubjectActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Hands a retry tap to the activity, which starts a fresh reload.
     */
    @Override
    protected void onRetry(final Context context) {
        activity.onLoadingRetry(context);
    }
}
