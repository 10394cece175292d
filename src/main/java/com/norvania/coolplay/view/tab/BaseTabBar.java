/*
 * Keeps an ordered list of tab views, makes each one clickable, and slides a single indicator to
 * the left edge of the selected tab. setupViews must run before selectTab, onLayout or
 * setAnimDrawable, since they use the indicatorView it creates. A tap selects its tab with
 * animation and tells the listener, while setSelectedTab moves the selection silently. onLayout
 * puts the indicator back in place once the tabs have real coordinates.
 */
package com.norvania.coolplay.view.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab views (tabsLayout) over a sliding indicator. Subclasses set tabsLayout, call
 * setupViews() and place indicatorLayout and tabsLayout; the children tabsLayout already has
 * become the tabs.
 */
public abstract class BaseTabBar extends FrameLayout {

    protected ViewGroup tabsLayout;
    protected ViewGroup indicatorLayout;
    protected View indicatorView;
    protected boolean indicatorFillsHeight;
    private List<View> tabViews = new ArrayList<View>();
    /**
     * -1 means no tab; any index outside tabViews also reads as no selection in
     * getSelectedTabView.
     */
    private int selectedTab = -1;
    private OnViewSwitchedListener switchedListener;

    public BaseTabBar(Context context) {
        super(context);
    }

    public BaseTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setupViews() {
        // A subclass that has not set tabsLayout gets an empty LinearLayout here, so the loop
        // below registers nothing.
        if (tabsLayout == null) {
            tabsLayout = new LinearLayout(getContext());
        }
        indicatorLayout = createTabFrame();
        indicatorView = createIndicatorView();
        // The indicator spans the frame's full height and takes its width from its content.
        indicatorLayout.addView(indicatorView, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            registerTab(tabsLayout.getChildAt(i));
        }
    }

    private void registerTab(View tabView) {
        // The index is fixed when the tab is registered: three children found by setupViews get 0,
        // 1 and 2 on tap, and the next addTab gets 3.
        final int index = tabViews.size();
        tabViews.add(tabView);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index, true, true);
            }
        });
    }

    /**
     * Makes the view a tab; subclasses that hold no such view yet add it to tabsLayout.
     */
    public void addTab(View tabView) {
        registerTab(tabView);
    }

    public void addTabs(View[] tabViews) {
        for (View tabView : tabViews) {
            addTab(tabView);
        }
    }

    protected ImageView createIndicatorView() {
        ImageView tabIcon = new ImageView(getContext());
        tabIcon.setScaleType(ScaleType.FIT_XY);
        return tabIcon;
    }

    protected FrameLayout createTabFrame() {
        return new FrameLayout(getContext());
    }

    protected View getSelectedTabView() {
        return selectedTab >= 0 && selectedTab < tabViews.size() ? tabViews.get(selectedTab) : null;
    }

    /**
     * Marks the tab selected and moves the indicator under it; with notifyListener the listener
     * switches the content.
     */
    protected void selectTab(int position, boolean showAnimation, boolean notifyListener) {
        // A position out of range unselects the old tab and leaves none selected. The indicator
        // stays where it was, and a notified listener still gets the position, with a null view.
        View oldTab = getSelectedTabView();
        if (oldTab != null) {
            oldTab.setSelected(false);
        }
        selectedTab = position;
        View tab = getSelectedTabView();
        if (tab != null) {
            tab.setSelected(true);
            // getLeft is measured in tabsLayout's coordinates, so the indicator lines up only
            // while indicatorLayout and tabsLayout share the same left edge.
            if (showAnimation) {
                indicatorView.animate().translationX(tab.getLeft());
            } else {
                indicatorView.setTranslationX(tab.getLeft());
            }
            requestLayout();
        }
        if (notifyListener && switchedListener != null) {
            switchedListener.onViewSwitched(position, tab);
        }
    }

    public void setSelectedTab(int position) {
        selectTab(position, true, false);
    }

    public void setOnViewSwitchedListener(OnViewSwitchedListener listener) {
        switchedListener = listener;
    }

    /**
     * Needs indicatorView to be an ImageView, as createIndicatorView returns unless overridden;
     * fillHeight is only stored here, and a layout is requested so that it is read again.
     */
    public void setAnimDrawable(Drawable drawable, boolean fillHeight) {
        ((ImageView) indicatorView).setImageDrawable(drawable);
        indicatorFillsHeight = fillHeight;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View tab = getSelectedTabView();
        // Tabs have no position before their first layout, so the indicator is placed again here.
        if (changed && tab != null) {
            indicatorView.setTranslationX(tab.getLeft());
        }
    }
}
