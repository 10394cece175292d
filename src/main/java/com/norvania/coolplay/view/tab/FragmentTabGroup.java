/*
 * Base for tab groups whose tabs are fragments: it keeps the ordered list of TabInfo entries, the
 * shown position (-1 until something is shown) and the FragmentManager that subclasses use. The
 * manager is the hosting activity's support manager by default, or a fragment's child manager when
 * the group is set up through setupInFragment.
 */
package com.norvania.coolplay.view.tab;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FragmentTabGroup extends BaseTabGroup {

    protected int currentPosition = -1;
    protected List<TabInfo> tabs = new ArrayList<TabInfo>();
    private FragmentManager fragmentManager;
    @SuppressWarnings("unused")
    private SparseArray<Map<View, Rect>> hitRects = new SparseArray<Map<View, Rect>>();

    public FragmentTabGroup(Context context, int viewId) {
        super(context, viewId);
    }

    public FragmentTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTab(Class<?> cls, Bundle params) {
        addTab(null, cls, params);
    }

    public void addTab(String tag, Class<?> cls, Bundle params) {
        TabInfo info = new TabInfo(cls, params);

        if (TextUtils.isEmpty(tag)) {
            // Default tag is container id, class hash and tab index, e.g. "5:<hash>:2" for the
            // third tab in container 5; getContainerId requires setup to have run.
            tag = getContainerId() + ":" + cls.hashCode() + ":" + tabs.size();
        }

        info.tag = tag;

        Fragment fragment = getFragmentManager().findFragmentByTag(info.tag);
        // handle a fragment the manager already holds under this tag
        if (fragment != null && fragment.isDetached() == false) {
            getFragmentManager().beginTransaction().detach(fragment).commit();
        }

        tabs.add(info);
    }

    protected Fragment findFragment(String tag) {
        return getFragmentManager().findFragmentByTag(tag);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public FragmentManager getFragmentManager() {
        // Resolved lazily and cached; the cast requires the context to be a FragmentActivity
        // whenever setupInFragment was not used.
        if (fragmentManager == null) {
            fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        }

        return fragmentManager;
    }

    public void setupInFragment(Fragment fragment, int gravity) {

        setupInFragment(fragment, gravity, false, null);
    }

    /**
     * Passing a trailing view always makes the bar scrollable, since only the horizontal bar
     * places one.
     */
    public void setupInFragment(Fragment fragment, int gravity, View trailingView) {
        setupInFragment(fragment, gravity, true, trailingView);
    }

    public void setupInFragment(Fragment fragment, int gravity, boolean scrollable) {
        setupInFragment(fragment, gravity, scrollable, null);
    }

    public void setupInFragment(Fragment fragment, int gravity, boolean scrollable, View trailingView) {
        // Set before setup because setup builds the container, and the pager subclass builds its
        // adapter from getFragmentManager there.
        fragmentManager = fragment.getChildFragmentManager();
        super.setup(gravity, scrollable, trailingView);
    }
}
