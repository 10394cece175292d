/*
 * ViewPager adapter base that builds pages through createPageView and bindPage, and keeps pages
 * removed by destroyItem in a queue for reuse. Because getItemPosition answers POSITION_NONE, each
 * notifyDataSetChanged makes the pager destroy and rebuild its pages, and those pages then come
 * from the queue.
 */
package com.norvania.coolplay.ui.common;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected List<T> items = new ArrayList();
    /**
     * Pages removed in destroyItem wait here for reuse by createPage.
     */
    private List<View> recycledViews = new LinkedList();

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE：数据变化时重新创建所有页面
        return POSITION_NONE;
    }

    public abstract View createPageView(ViewGroup view);

    public abstract void bindPage(T item, View view, int position);

    /**
     * A null item is ignored.
     */
    public void addItem(T item) {
        if (item != null) {
            this.items.add(item);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup vg, int pos) {
        return this.createPage(vg, pos);
    }

    @Override
    public void destroyItem(ViewGroup vg, int pos, Object obj) {
        ((ViewPager) vg).removeView((View) obj);
        this.recycledViews.add((View) obj);
    }

    /**
     * Takes the oldest queued view if there is one, or else a new one. It binds the item at the
     * position and adds the view to the container. The view itself is the page key, which matches
     * isViewFromObject.
     */
    public View createPage(ViewGroup container, int position) {
        View recycled;
        if (this.recycledViews.size() == 0) {
            recycled = this.createPageView(container);
        } else {
            recycled = this.recycledViews.remove(0);
        }

        T item = this.getItemAt(position);
        this.bindPage(item, recycled, position);
        if (recycled != null) {
            container.addView(recycled);
        }
        return recycled;
    }

    public T getItemAt(int pos) {
        T retval;
        // An empty or null list gives null for any position instead of throwing; with items
        // present, an out-of-range position throws.
        if (this.items != null && !this.items.isEmpty()) {
            retval = this.items.get(pos);
        } else {
            retval = null;
        }
        return retval;
    }

    /**
     * Keeps the given list itself, not a copy. A null or empty list is ignored, so the pages
     * cannot be cleared this way.
     */
    public void setItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items = items;
            this.notifyDataSetChanged();
        }
    }
}
