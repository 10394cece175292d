/*
 * A callback that receives the toggled view and a checked flag.
 */
package com.norvania.coolplay.view;

import android.view.View;

public interface OnToggleListener {
    void onToggle(View button, boolean checked);
}
