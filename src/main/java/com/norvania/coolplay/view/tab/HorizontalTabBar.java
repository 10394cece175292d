/*
 * A horizontally scrolling tab bar: the indicator layout and the tabs layout are stacked in one
 * frame inside a HorizontalScrollView, with a 1dp divider along the bottom. With a trailing view,
 * the scroll area sits left of that view and an end icon is laid over its right end; without one,
 * a layout listener is added once tabs exist. Selecting a tab posts a scroll that brings that tab
 * into view, and measuring and layout size the indicator to the selected tab's width.
 */
package com.norvania.coolplay.view.tab;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.norvania.coolplay.R;

public class HorizontalTabBar extends BaseTabBar {

    private FrameLayout tabContainer;
    private HorizontalScrollView scrollView;
    private View divider;
    private View trailingView;
    private ImageView endIcon;

    public HorizontalTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    /**
     * tabsLayout must be assigned before setupViews, which places it into the frame.
     */
    public HorizontalTabBar(Context context, ViewGroup tabsLayout, View trailingView) {
        super(context);
        this.tabsLayout = tabsLayout;
        this.trailingView = trailingView;
        setupViews();
    }

    /**
     * Rounds half away from zero: at density 1.5, 1dp gives 1.5 + 0.5 = 2px and 2dp gives 3.5,
     * truncated to 3px.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        return (int) (dp * scale + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Scrolls only as far as needed. With scrollX 100, width 300 and a tab spanning 350 to 450,
     * the right edge 450 exceeds 400, so it scrolls to 150; a tab starting at or left of 100 is
     * aligned to its left edge instead, and a fully visible tab causes no scroll.
     */
    final void scrollToChild(final int position) {
        if (scrollView == null)
            return;
        int tabLeft = tabsLayout.getChildAt(position).getLeft();
        int currentScrollX = scrollView.getScrollX();
        int tabRight = tabsLayout.getChildAt(position).getWidth()
                + tabLeft;
        int viewWidth = scrollView.getWidth();

        if (tabLeft <= currentScrollX) {
            scrollView.smoothScrollTo(tabLeft, 0);
        } else {
            if (tabRight > (currentScrollX + viewWidth)) {
                scrollView.smoothScrollTo(tabRight - viewWidth, 0);
            }
        }
    }

    private void addLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(
                new TabLayoutListener(this));
    }

    /**
     * Sums the tabs' content widths without padding and, when they fit, spreads the spare room as
     * equal side padding. Example: tabs layout 600 wide, content 300, 3 tabs gives 300 / 4 / 2 =
     * 37px on each side of every tab, the frame and the indicator.
     */
    final void centerTabs() {
        int width = 0;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            View view = tabsLayout.getChildAt(i);
            width += view.getWidth() - view.getPaddingLeft()
                    - view.getPaddingRight();
        }
        if (width < getWidth()) {
            int padding = (tabsLayout.getWidth() - width)
                    / (tabsLayout.getChildCount() + 1) / 2;
            for (int i = 0; i < tabsLayout.getChildCount(); i++) {
                View view = tabsLayout.getChildAt(i);
                view.setPadding(padding, 0, padding, 0);
            }
            tabContainer.setPadding(padding, 0, padding, 0);
            indicatorView.setPadding(padding, 0, padding, 0);
        }
    }

    private void addDivider() {
        divider = createDivider();
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, dpToPx(getContext(), 1));
        layoutParams.gravity = Gravity.BOTTOM;
        addView(divider, layoutParams);
    }

    private View createDivider() {
        View divider = new View(getContext());
        divider.setBackgroundResource(R.color.top_tab_line_color);
        return divider;
    }

    private ImageView createEndIcon() {
        ImageView endIcon = new ImageView(getContext());
        endIcon.setScaleType(ScaleType.CENTER_INSIDE);
        int padding = dpToPx(getContext(), 2);
        endIcon.setPadding(0, padding, 0, padding);
        return endIcon;
    }

    private HorizontalScrollView createScrollView() {
        HorizontalScrollView scrollView = new HorizontalScrollView(
                super.getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        scrollView.setLayoutParams(lp);
        scrollView.setHorizontalScrollBarEnabled(false);
        return scrollView;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        addDivider();

        tabContainer = createTabFrame();
        tabContainer.addView(indicatorLayout);
        tabContainer.addView(tabsLayout);

        scrollView = createScrollView();
        scrollView.addView(tabContainer);

        // The trailing view needs an id, because the scroll view and the end icon are both placed
        // left of it by id. Both share that right edge, and the icon, added later, is drawn over
        // the end of the scroll area.
        if (trailingView != null) {
            int height = getResources().getDimensionPixelSize(
                    R.dimen.channel_bar_height);
            RelativeLayout layout = new RelativeLayout(getContext());
            layout.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addView(trailingView, lp);

            lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    height);
            lp.addRule(RelativeLayout.LEFT_OF, trailingView.getId());
            layout.addView(scrollView, lp);

            endIcon = createEndIcon();
            lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    height);
            lp.addRule(RelativeLayout.LEFT_OF, trailingView.getId());
            layout.addView(endIcon, lp);

            addView(layout);
        } else {
            addView(scrollView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

    }

    @Override
    protected void selectTab(int position, boolean showAnimation,
                             boolean notifyListener) {
        super.selectTab(position, showAnimation, notifyListener);
        // Posted to the current thread's looper so the scroll runs after pending layout, when the
        // tab's left and width are up to date.
        new Handler().post(new ScrollToTabRunnable(HorizontalTabBar.this, position));
    }

    @Override
    public void addTabs(View[] tabViews) {

        for (int i = 0; i < tabViews.length; i++) {
            int padding = (int) getResources().getDimension(R.dimen.tabbar_textview_padding);
            // Every tab gets the same side padding from resources, which centerTabs may later
            // replace.
            tabViews[i].setPadding(padding, 0, padding, 0);
            addTab(tabViews[i]);
            tabsLayout.addView(tabViews[i], LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
        }

        // Centering is only set up when no trailing view takes part of the width.
        if (trailingView == null)
            addLayoutListener();
    }

    @Override
    protected ImageView createIndicatorView() {
        ImageView tabIcon = new ImageView(getContext());
        tabIcon.setScaleType(ScaleType.FIT_XY);
        int padding = (int) getResources().getDimension(R.dimen.tabbar_textview_padding);
        tabIcon.setPadding(padding, 0, padding, 0);
        return tabIcon;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View selectedTabView = getSelectedTabView();
        // Keeps the indicator's left edge and stretches its right edge to match the selected tab's
        // measured width.
        if (selectedTabView != null) {
            indicatorView.layout(indicatorView.getLeft(),
                    indicatorView.getTop(), indicatorView.getLeft()
                            + selectedTabView.getMeasuredWidth(),
                    indicatorView.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Bar content height is the taller of the two layouts, e.g. 48 for tabs and 4 for the
        // indicator gives 48.
        int h = (tabsLayout.getMeasuredHeight() >= indicatorLayout.getMeasuredHeight()) ? tabsLayout
                .getMeasuredHeight() : this.indicatorLayout.getMeasuredHeight();
        int exactHeightSpec = MeasureSpec.makeMeasureSpec(h,
                MeasureSpec.EXACTLY);

        View selectedTabView = getSelectedTabView();
        if (selectedTabView != null) {
            int cWidthMS = MeasureSpec.makeMeasureSpec(selectedTabView.getMeasuredWidth(),
                    MeasureSpec.EXACTLY);
            int cHeightMS = MeasureSpec.makeMeasureSpec(selectedTabView.getMeasuredHeight(),
                    MeasureSpec.EXACTLY);
            // The indicator takes the selected tab's exact width, and either the full content
            // height or the tab's own height.
            indicatorView.measure(cWidthMS, indicatorFillsHeight ? exactHeightSpec : cHeightMS);
        }
    }
}
