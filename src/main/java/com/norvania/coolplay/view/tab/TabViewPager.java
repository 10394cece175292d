/*
 * Checks with its group before intercepting. While group.pageSettled holds and the touch point
 * hits a registered rect, it declines, so the child under the finger keeps the gesture.
 */
package com.norvania.coolplay.view.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * Leaves the swipes on views registered with registerHitRect (banners) to those views, once the
 * page has settled.
 */
class TabViewPager extends ViewPager {
    final FragmentPagerTabGroup group;

    TabViewPager(FragmentPagerTabGroup group, Context context) {
        super(context);
        this.group = group;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the page is still moving, pageSettled is false and paging intercepts as usual.
        if (group.pageSettled && group.hitTest((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
