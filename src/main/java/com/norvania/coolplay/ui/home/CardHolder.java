/*
 * Home card contract: createView inflates a card, then bindView fills it from one adapter item.
 */
package com.norvania.coolplay.ui.home;

import android.view.View;
import android.view.ViewGroup;

public interface CardHolder {
    View createView(ViewGroup parent);
    void bindView(Object obj, View view);
}
