/*
 * Holds the user's gift list in memory and notifies listeners when it changes. fetchItems requests
 * gifts from the server, and FetchCallback writes the reply back through clear and addAll. putItem
 * merges single gifts as they are obtained. A separate listener set receives remaining-count
 * updates pushed through notifyLeftCountChanged.
 */
package com.norvania.coolplay.data;

import android.content.Context;
import android.text.TextUtils;

import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemManager {

    private ArrayList<GiftInfo> items = new ArrayList<GiftInfo>();
    private ArrayList<ItemListener> itemListeners = new ArrayList<ItemListener>();
    private ArrayList<LeftCountListener> leftCountListeners = new ArrayList<LeftCountListener>();

    ItemManager() {

    }

    public static ItemManager getInstance() {
        return ItemManagerHolder.instance;
    }

    public void fetchItems(Context context, ApiCallback<List<GiftInfo>> callback) {
        // Mode 1 from offset 0 replaces the whole list with the first page.
        fetchItems(context, 1, 0, callback);
    }

    /**
     * Requests up to 200 gifts starting at start. Mode 3 appends the reply to the current list,
     * and any other mode replaces it.
     */
    public void fetchItems(Context context, int mode, int start, ApiCallback<List<GiftInfo>> callback) {
        ApiClient.fetchMyGifts(context, start, 200, new FetchCallback(this, mode, callback));
    }

    public synchronized void addItemListener(ItemListener listener) {
        if (listener != null && !itemListeners.contains(listener))
            itemListeners.add(listener);
    }

    public synchronized void removeItemListener(ItemListener listener) {
        itemListeners.remove(listener);
    }

    public synchronized void addLeftCountListener(LeftCountListener listener) {
        if (listener != null && !leftCountListeners.contains(listener))
            leftCountListeners.add(listener);
    }

    public synchronized void removeLeftCountListener(LeftCountListener listener) {
        leftCountListeners.remove(listener);
    }

    /**
     * 通知礼包剩余数量改变
     */
    public synchronized void notifyLeftCountChanged(int itemId, String leftCount) {
        for (LeftCountListener listener : leftCountListeners) {
            listener.onLeftCountChanged(itemId, leftCount);
        }
    }

    private void notifyItemListeners() {
        for (ItemListener listener : itemListeners) {
            listener.onItemsChanged();
        }
    }

    /**
     * Each bulk change sends exactly one onItemsChanged, no matter how many gifts it covers.
     * Unlike the listener methods, these are not synchronized.
     */
    public void addAll(Collection<GiftInfo> items) {
        this.items.addAll(items);
        notifyItemListeners();
    }

    public void clear() {
        items.clear();
        notifyItemListeners();
    }

    /**
     * Gifts are matched by id. For a known gift only a non-empty cardNum overwrites the stored
     * one, and no listener is told. A new gift is marked selected, keeps cardNum even if empty,
     * and triggers onItemAdded only.
     */
    public void putItem(GiftInfo item, String cardNum) {
        final int itemId = item.id;
        for (GiftInfo item_ : this.items) {
            if (item_.id == itemId) {
                if (!TextUtils.isEmpty(cardNum)) {
                    item_.cardNum = cardNum;
                }
                return;
            }
        }
        // 之前没有添加过，直接添加
        item.selected = true;
        item.cardNum = cardNum;
        items.add(item);
        for (ItemListener listener : itemListeners) {
            listener.onItemAdded(item);
        }
    }

    public boolean containsItem(int itemId) {
        for (GiftInfo item : items) {
            if (item.id ==itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null both when the gift is absent and when its card number was never set.
     */
    public String getCardNum(int itemId) {
        for (GiftInfo item : items) {
            if (item.id == itemId) {
                return item.cardNum;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes made through it notify no one.
     */
    public ArrayList<GiftInfo> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }
}
