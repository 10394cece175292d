/*
 * Pops the top back stack entry of the fragment's activity when the action bar back button is
 * clicked.
 */
package com.norvania.coolplay.ui.common;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseStackFragment fragment;

    BackClickListener(BaseStackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.popTopFragment();
    }
}
