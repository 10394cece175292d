/*
 * Builds its children in code: a full-size ViewPager and, along the bottom, a bar holding a title
 * TextView and a GalleryIndicator. Every change of page or data, whether from setAdapter, a data
 * change in the adapter, a page selection or showFirstPage, passes through showPage, which resets
 * the dot count, the selected dot and the title. Auto scroll is a Runnable that posts itself again
 * on this view's queue; startAutoScroll and stopAutoScroll add it and remove it.
 */
package com.norvania.coolplay.view.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pages from a BannerPagerAdapter over a bottom bar with the page title and dots. While auto
 * scroll runs it moves to the next page every few seconds, from the last back to the first.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Milliseconds between automatic page moves.
     */
    private static final int AUTO_SCROLL_DELAY = 4000;

    private ViewPager pager;
    private LinearLayout indicatorBar;
    private TextView titleView;
    private GalleryIndicator indicator;
    private BannerPagerAdapter<?> adapter;
    /**
     * Lets a manual drag restart the timer only when auto scroll is already on.
     */
    private boolean autoScroll;
    private Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter != null ? adapter.getCount() : 0;
            if (count > 1) {
                // The modulo wraps around: with 3 pages, page 2 moves to (2 + 1) % 3 = 0. With
                // zero or one page nothing moves, but the timer keeps running.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            }
            // Posts itself again, so it keeps running until removeCallbacks in stopAutoScroll or
            // startAutoScroll takes it off the queue.
            postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    public Banner(Context context) {
        super(context);
        pager = new ViewPager(context);
        // Page selections reach onPageSelected, which updates the title and the dots.
        pager.setOnPageChangeListener(this);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorBar = new LinearLayout(context);
        indicatorBar.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        // Zero width with weight 1 gives the title all the space the dots leave.
        indicatorBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        indicator = new GalleryIndicator(context);
        indicatorBar.addView(indicator);
        addView(indicatorBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public void setAdapter(BannerPagerAdapter<?> adapter) {
        this.adapter = adapter;
        // A data change redraws the dots and the title for the page currently shown.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showPage(pager.getCurrentItem());
            }
        });
        pager.setAdapter(adapter);
        // Sets the dots and the title for page 0 at once, without waiting for a selection event.
        showPage(0);
    }

    /**
     * @param position where the dots sit; with CENTER the title is left out
     * @param padding  padding of the bottom bar, in pixels
     * @param bgColor  background of the bottom bar
     */
    public void setIndicator(BannerPosition position, float padding, int bgColor) {
        int p = (int) padding;
        indicatorBar.setPadding(p, p, p, p);
        indicatorBar.setBackgroundColor(bgColor);
        // RIGHT keeps the built order of title then dots; LEFT moves the dots to index 0, ahead of
        // the title.
        if (position == BannerPosition.CENTER) {
            titleView.setVisibility(View.GONE);
            indicatorBar.setGravity(Gravity.CENTER);
        } else if (position == BannerPosition.LEFT) {
            indicatorBar.removeView(indicator);
            indicatorBar.addView(indicator, 0);
        }
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Starts over from the first page, for new data.
     */
    public void showFirstPage() {
        // Jumps with no smooth scroll; showPage also runs directly, because no selection event
        // arrives when page 0 is already current.
        pager.setCurrentItem(0, false);
        showPage(0);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing the pending run first keeps at most one in the queue, so repeated calls do not
        // speed up scrolling.
        removeCallbacks(nextPage);
        postDelayed(nextPage, AUTO_SCROLL_DELAY);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(nextPage);
    }

    private void showPage(int position) {
        int count = adapter != null ? adapter.getCount() : 0;
        indicator.setCount(count);
        indicator.setSeletion(position);
        // A position past the end, or no adapter at all (count 0), gives an empty title.
        titleView.setText(position < count ? adapter.getTitle(position) : "");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        showPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A page dragged by hand waits a full delay before the next automatic move.
        if (autoScroll && state == ViewPager.SCROLL_STATE_DRAGGING) {
            startAutoScroll();
        }
    }
}
