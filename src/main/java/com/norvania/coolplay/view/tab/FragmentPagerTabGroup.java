/*
 * Shows tabs as pages of a ViewPager that replaces the plain container, with a TabPagerAdapter
 * built on this group's fragment manager. The bar, the pager and currentPosition are kept in step
 * both ways: switchToTab moves the pager, and onPageSelected updates the bar and notifies the
 * listener. Tabs must be added after setup, because the adapter only exists once createContainer
 * has run. A per-page registry of views lets hitTest report whether a point falls on one of the
 * current page's registered views.
 */
package com.norvania.coolplay.view.tab;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.base.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentPagerTabGroup extends
        FragmentTabGroup implements OnPageChangeListener {

    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Cleared when a programmatic switch starts after the first one, and set again once the pager
     * reports it is idle.
     */
    boolean pageSettled = true;
    /**
     * Keyed by page position; each Rect is a reusable buffer that hitTest refills from its view,
     * not a stored bounds value.
     */
    private SparseArray<Map<View, Rect>> pageHitRects = new SparseArray<Map<View, Rect>>();

    public FragmentPagerTabGroup(Context context, int viewId) {
        super(context, viewId);
    }

    public FragmentPagerTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean hitTest(int x, int y) {

        if (pageHitRects.get(currentPosition) != null) {
            for (java.util.Map.Entry<View, Rect> entry : pageHitRects
                    .get(currentPosition).entrySet()) {
                Rect rect = entry.getValue();
                // Refreshed from the view's current placement on each test, so registered rects
                // never go stale when the view moves.
                entry.getKey().getHitRect(rect);
                if (rect.contains(x, y)) {
                    return true;
                }
            }
        }

        return false;
    }

    protected ViewPager createViewPager(Context context) {
        return new TabViewPager(this, context);
    }

    public TabSpec createTabSpec(String tag) {
        return new TabSpec(this, tag);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (tabBar != null) {
            tabBar.setSelectedTab(position);
        }
        currentPosition = position;
        // notify the tab change listener
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            pageSettled = true;
        }
    }

    @Override
    public void addTab(Class<?> cls, Bundle params) {
        // Resolves to the inherited tag-based addTab, then tells the adapter so the pager picks up
        // the new page.
        addTab(null, cls, params);

        pagerAdapter.notifyDataSetChanged();
    }

    public void addTabs(ArrayList<TabSpec> tabSpecs) {

        View[] tabViews = new View[tabSpecs.size()];
        for (int i = 0; i < tabSpecs.size(); i++) {
            // Registers every spec before handing all tab views to the bar in one call; requires
            // the bar to exist.
            super.addTab(tabSpecs.get(i).tag, tabSpecs.get(i).fragmentClass, tabSpecs.get(i).args);
            tabViews[i] = tabSpecs.get(i).getTabView();
        }
        tabBar.addTabs(tabViews);

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Only recorded when the pager is a TabViewPager; registering the same view twice for one page
     * keeps a single entry.
     */
    public void registerHitRect(int position, View view) {
        if (viewPager instanceof TabViewPager) {
            Map<View, Rect> hitRects = pageHitRects.get(position);
            if (hitRects == null) {
                hitRects = new HashMap<View, Rect>();
            }

            if (!hitRects.containsKey(view)) {
                hitRects.put(view, new Rect());
            }
            pageHitRects.put(position, hitRects);
        }
    }

    @Override
    protected ViewGroup createContainer() {
        pagerAdapter = new TabPagerAdapter(this, getFragmentManager());

        viewPager = createViewPager(getContext());
        viewPager.setId(getId());
        setId(NO_ID);

        // Keeps two pages on each side of the current one alive, which setPagerOffscreenPageLimit
        // can change.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        return viewPager;
    }

    @Override
    protected void switchToTab(int position) {
        // Clamps instead of throwing: with 3 tabs, 7 becomes 2 and -1 becomes 0; with no tabs, min
        // gives -1 and max brings it back to 0.
        position = Math.max(0, Math.min(position, tabs.size() - 1));

        if (currentPosition != -1) {
            pageSettled = false;
        }

        if (currentPosition != position) {
            Logger.debug("", "mCurrentPosition:" + currentPosition + " position:" + position);
            // Set before setCurrentItem so that the onPageSelected callback it triggers finds the
            // position already current.
            currentPosition = position;
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Passes null instead of the saved state, so nothing saved for this view is restored.
        super.onRestoreInstanceState(null);
    }

    public void setPagerOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

}
