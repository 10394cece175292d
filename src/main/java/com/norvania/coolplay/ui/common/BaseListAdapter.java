/*
 * List adapter base that keeps its items in an internal ArrayList, copies incoming lists into it
 * and redraws after every change. Item ids are simply positions.
 */
package com.norvania.coolplay.ui.common;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList();

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Needs a non-null list, unlike appendItems, which ignores null.
     */
    public void setItems(List<T> itemsValue) {
        this.items.clear();
        this.items.addAll(itemsValue);
        this.notifyDataSetChanged();
    }

    public void appendItems(List<T> itemsValue) {
        if (itemsValue != null) {
            this.items.addAll(itemsValue);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int pos) {
        // Throws for a position outside 0 to getCount() minus one, as List.get does.
        return this.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
}
