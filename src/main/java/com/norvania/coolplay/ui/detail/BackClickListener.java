/*
 * Handles a click by finishing the AppDetailActivity passed to its constructor, which closes that
 * screen.
 */
package com.norvania.coolplay.ui.detail;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    BackClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // close this activity
        activity.finish();
    }
}
