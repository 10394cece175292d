/*
 * Every scroll event runs onScrollChanged, which records the height of each visible row by adapter
 * position. It then adds up the recorded heights of the rows above the first visible row, plus the
 * hidden part of that row. The callbacks get a value only when it differs from the last one,
 * together with a first-report flag and whether a finger is down. On lift, touch handling reports
 * the direction by comparing scrollY with its value at touch down.
 */
package com.norvania.coolplay.view.observable;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.norvania.coolplay.view.ScrollState;

/**
 * A ListView that reports its scroll position in pixels: the heights of the rows above the
 * first visible one (as seen so far) plus how far that row is scrolled off.
 */
public class ObservableListView extends ListView {

    private ScrollViewCallbacks callbacks;
    /**
     * Position to row height plus divider; rows never laid out read as 0 from SparseIntArray.get.
     */
    private SparseIntArray rowHeights = new SparseIntArray();
    /**
     * -1 means nothing has been reported yet, which makes the first report carry firstScroll true.
     */
    private int scrollY = -1;
    private int downScrollY;
    private boolean dragging;

    public ObservableListView(Context context) {
        super(context);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Set on the superclass directly; since setOnScrollListener is not overridden, a later
        // call to it on this view replaces this listener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                onScrollChanged();
            }
        });
    }

    public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    private void onScrollChanged() {
        if (callbacks == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // E.g. with first = 5 and rows 100 px high with a divider of 2, positions 5, 6 and so
            // on are stored as 102.
            rowHeights.put(first + i, child.getHeight() + getDividerHeight());
        }
        // The first child's top is 0 or negative once it is scrolled off; a top of -30 with five
        // 102 px rows above gives 30 + 510 = 540.
        int y = -getChildAt(0).getTop();
        for (int i = 0; i < first; i++) {
            y += rowHeights.get(i);
        }
        if (y != scrollY) {
            // True only for the first change away from -1.
            boolean firstScroll = scrollY == -1;
            scrollY = y;
            callbacks.onScrollChanged(y, firstScroll, dragging);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Can be -1 if no scroll has been reported before this touch.
                downScrollY = scrollY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (callbacks != null) {
                    // A larger scrollY means the list content moved up, so UP is reported; an
                    // equal value gives NORMAL.
                    callbacks.onScrollStateChanged(scrollY > downScrollY ? ScrollState.UP
                            : scrollY < downScrollY ? ScrollState.DOWN : ScrollState.NORMAL);
                }
                break;
        }
        // The list's own handling still runs; this method only observes the touch.
        return super.onTouchEvent(ev);
    }
}
