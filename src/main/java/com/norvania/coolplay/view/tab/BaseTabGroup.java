/*
 * A RelativeLayout that pairs an optional tab bar with a content container and leaves to
 * subclasses, through switchToTab, how a tab index is actually shown. setup() picks up an existing
 * child with the android.R.id.tabs id, wraps it in a tab bar unless it already is one, clears the
 * layout and rebuilds it with the bar pinned to the top or bottom and the container filling the
 * rest. The container takes over this view's id, so it can be targeted as a fragment container,
 * and this view is left with NO_ID. Tab changes come either from the bar through onViewSwitched or
 * from setCurrentTab, and both paths end by notifying the listener.
 */
package com.norvania.coolplay.view.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

@SuppressLint("NewApi")
public abstract class BaseTabGroup extends RelativeLayout implements OnViewSwitchedListener {

    protected BaseTabBar tabBar;
    protected int selectedTab = 0;
    protected OnTabChangeListener tabChangeListener;
    protected ViewGroup container;

    public BaseTabGroup(Context context, int viewId) {
        super(context);
        setId(viewId);
    }

    public BaseTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTabBar getTabBar() {
        return tabBar;
    }

    @Override
    public void onViewSwitched(int index, View view) {
        switchToTab(index);
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(index);
        }
    }

    public int getContainerId() {
        return container.getId();
    }

    /**
     * Moves this view's id onto the new FrameLayout and clears its own, so the container id stays
     * unique in the hierarchy; subclasses overriding this must do the same for getContainerId to
     * point at the content.
     */
    protected ViewGroup createContainer() {
        FrameLayout container = new FrameLayout(getContext());
        container.setId(getId());
        setId(NO_ID);
        return container;
    }

    protected abstract void switchToTab(int index);

    /**
     * set selected tab
     */
    public void setCurrentTab(int index) {
        setCurrentTab(index, false);
    }

    /**
     * set selected tab
     */
    public void setCurrentTab(int index, boolean showAnimation) {
        // With a bar, selection is routed through the bar so its selected state and indicator
        // follow; without one, the subclass switches directly.
        if (tabBar != null) {
            tabBar.selectTab(index, showAnimation, true);
        } else {
            switchToTab(index);
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(index);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    public void setup() {
        setup(0, false);
    }

    public void setup(int gravity) {
        setup(gravity, false);
    }

    public void setup(int gravity, boolean scrollable) {
        setup(gravity, scrollable, null);
    }

    /**
     * @param gravity    1 puts the tab bar on top, any other value at the bottom
     * @param scrollable whether the tab is scrollable
     */
    public void setup(int gravity, boolean scrollable, View trailingView) {

        // The id is required because createContainer hands it to the container. Since that leaves
        // this view with NO_ID, a second setup call always throws here.
        if (getId() == NO_ID) {
            throw new IllegalArgumentException(
                    getClass().getName() + " id could not be none...");
        }

        // Looked up before removeAllViews, which would otherwise detach it, so the declared tab
        // strip can be reused inside the new bar.
        ViewGroup preTabBar = (ViewGroup) findViewById(android.R.id.tabs);
        removeAllViews();

        if (preTabBar != null) {
            if (preTabBar instanceof BaseTabBar) {
                tabBar = (BaseTabBar) preTabBar;
            } else if (scrollable) {
                tabBar = new HorizontalTabBar(getContext(), preTabBar, trailingView);
            } else {
                tabBar = new HostTabBar(getContext(), preTabBar);
            }
            tabBar.setOnViewSwitchedListener(this);
            // This fixed id is what the container's BELOW or ABOVE rule points to further down.
            tabBar.setId(10000);
        }

        container = createContainer();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        if (tabBar != null) {
            RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // For gravity 1 the bar aligns to the top and the container sits below it; for 0 or
            // any other value the bar aligns to the bottom and the container sits above it.
            tlp.addRule(gravity == 1 ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
            lp.addRule(gravity == 1 ? BELOW : ABOVE, 10000);
            addView(tabBar, tlp);
        }
        addView(container, lp);

    }

    public void setup(boolean scrollable) {
        setup(0, scrollable);
    }


}
