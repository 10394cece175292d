/*
 * On each press it asks every parent above it to stop intercepting touches. A swipe that begins on
 * the pager therefore stays with its own paging, even inside a sliding panel; everything after
 * that runs through the normal ViewPager logic.
 */
package com.norvania.coolplay.view.slidingtoplayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose touches its parents (the sliding panel) do not take over.
 */
public class UnViewPager extends ViewPager {

    public UnViewPager(Context context) {
        super(context);
    }

    public UnViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN starts a gesture, and the disallow flag lasts until that gesture ends,
        // so setting it once per press is enough; a detached pager has no parent and skips it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
