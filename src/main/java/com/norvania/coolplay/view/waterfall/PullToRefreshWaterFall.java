/*
 * Adds pull-down-to-refresh to a scrolling three-column photo waterfall by wrapping a
 * WaterfallScroller inside a ScrollView. Top and bottom detection both read the ScrollView's
 * vertical scroll offset and compare it with the waterfall's own height.
 */
package com.norvania.coolplay.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.norvania.coolplay.view.pulltorefresh.Mode;
import com.norvania.coolplay.view.pulltorefresh.PullToRefreshBase;

public class PullToRefreshWaterFall extends PullToRefreshBase {
    WaterfallScroller scroller;

    public PullToRefreshWaterFall(Context context){
        super(context);
        setMode(Mode.PULL_DOWN_TO_REFRESH);
    }
    public PullToRefreshWaterFall(Context context,AttributeSet attrs){
        super(context,attrs);
        setMode(Mode.PULL_DOWN_TO_REFRESH);
    }
    @Override
    protected View createContentView(Context context, AttributeSet attrs) {
        return createScrollView(context, attrs);
    }
    /**
     * Builds the ScrollView, creates the waterfall and keeps it in the scroller field; isAtTop and
     * isAtBottom reach the ScrollView through scroller.getParent().
     */
    protected ScrollView createScrollView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new InternalScrollView(this,context, attrs);
        // Stretches the waterfall to the viewport height even when its content is shorter.
        scrollView.setFillViewport(true);
        scroller = new WaterfallScroller(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT,1);
        scroller.setLayoutParams(lp);
        scrollView.addView(scroller);
        return scrollView;
    }

    @Override
    protected boolean isAtTop() {
        // The parent is the ScrollView built above, cast to FrameLayout, which ScrollView extends;
        // a scroll offset of 0 means the first row is showing.
        return ((FrameLayout)scroller.getParent()).getScrollY() ==0;
    }

    @Override
    protected boolean isAtBottom() {
        final int height =((FrameLayout)scroller.getParent()).getHeight();
        // Exact equality: with a viewport 800 px high and scrollY 1200, this holds only when
        // maxHeight is exactly 2000.
        return ((FrameLayout)scroller.getParent()).getScrollY()+height ==scroller.getMaxHeight();
    }
}
