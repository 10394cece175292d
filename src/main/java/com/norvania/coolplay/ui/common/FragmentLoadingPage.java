/*
 * Loading page that sends its retry action to the owning fragment's onLoadingRetry, which does
 * nothing unless a subclass overrides it.
 */
package com.norvania.coolplay.ui.common;

import android.content.Context;

import com.norvania.coolplay.view.LoadingPage;

class FragmentLoadingPage extends LoadingPage {
    final BaseStackFragment fragment;

    FragmentLoadingPage(BaseStackFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onRetry(Context context) {
        this.fragment.onLoadingRetry(context);
    }
}
