/*
 * Callback that reports a new remaining-count string for an item id.
 */
package com.norvania.coolplay.data;

public interface LeftCountListener {

    public void onLeftCountChanged(int itemId, String leftCount);

}
