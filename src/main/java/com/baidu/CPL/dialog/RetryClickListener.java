/*
 * On a tap, hides the failure view first and then calls onRetry, so a retry that fails again can
 * show the view once more.
 */
package com.baidu.CPL.dialog;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final LoadingDialog dialog;

    RetryClickListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hideLoadFailed();
        dialog.onRetry();
    }
}
