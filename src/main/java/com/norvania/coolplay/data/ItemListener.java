/*
 * Callback contract for changes to ItemManager's gift list, either a bulk change or a single added
 * gift.
 */
package com.norvania.coolplay.data;

import com.norvania.coolplay.model.GiftInfo;

public interface ItemListener {
    public void onItemsChanged();
    public void onItemAdded(GiftInfo item);
}
