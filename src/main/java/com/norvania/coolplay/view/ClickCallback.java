/*
 * A one-method callback interface whose onTriggered takes no arguments and returns nothing.
 */
package com.norvania.coolplay.view;

public interface ClickCallback {
    void onTriggered();
}
