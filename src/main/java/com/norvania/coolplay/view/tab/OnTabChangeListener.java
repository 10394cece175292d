/*
 * Single-method callback that receives the int index of a tab.
 */
package com.norvania.coolplay.view.tab;

public interface OnTabChangeListener {
    void onTabChanged(int index);
}
