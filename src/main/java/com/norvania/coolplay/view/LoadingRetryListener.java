package com.norvania.coolplay.view;

import android.view.View;

/**
 * Switches the page to loading before running onRetry with the clicked view's context.
 */
class LoadingRetryListener implements View.OnClickListener {

    final LoadingPage page;

    LoadingRetryListener(LoadingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.showLoading();
        page.onRetry(v.getContext());
    }
}
