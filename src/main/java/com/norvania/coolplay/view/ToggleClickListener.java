/*
 * Flips its ToggleButton on every click and ignores which view was clicked.
 */
package com.norvania.coolplay.view;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final ToggleButton button;

    ToggleClickListener(ToggleButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.toggle();
    }
}
