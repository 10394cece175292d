/*
 * Shows each tab as a fragment added into the container and then hidden or shown, so visited
 * fragments stay alive and keep their state between switches. Tabs are registered first as TabInfo
 * entries with a tag; the fragment itself is only created on the first switch to that tab, and
 * later switches find it again by that tag.
 */
package com.norvania.coolplay.view.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;

public class FragmentHostTabGroup extends FragmentTabGroup {

    public FragmentHostTabGroup(Context context, int viewId) {
        super(context, viewId);
    }

    public FragmentHostTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTab(Class<?> cls, Bundle params) {
        addTab(cls, null, params);
    }

    /**
     * @param tag:you
     *            can give this fragment a tag you want
     */
    public void addTab(Class<?> cls, String tag, Bundle params) {
        TabInfo info = new TabInfo(cls, params);
        
        if (TextUtils.isEmpty(tag)) {
            // Default tag is container id, tab index and class hash, so with container id 5 and
            // two tabs already added the third becomes "5:2:<hash>"; this order differs from the
            // one FragmentTabGroup uses.
            tag = getContainerId() + ":" + tabs.size() + ":" + cls.hashCode();
        }

        info.tag = tag;

        Fragment fragment = getFragmentManager().findFragmentByTag(info.tag);
        // handle a fragment the manager already holds under this tag
        if (fragment != null && fragment.isHidden() == false) {
            getFragmentManager().beginTransaction().hide(fragment).commit();
        }

        tabs.add(info);
    }

    @Override
    protected void switchToTab(int position) {

        // Unlike the pager variant this does not clamp, so any index outside 0..size-1 throws.
        if (position < 0 || position >= tabs.size()) {
            throw new IllegalArgumentException("position out of bounds");
        }
        if (position == currentPosition) {
            return;
        }

        final FragmentTransaction trans = getFragmentManager().beginTransaction();
        // currentPosition of -1 means nothing has been shown yet, so there is no old fragment to
        // hide.
        TabInfo oldTabInfo = (currentPosition == -1) ? null : tabs.get(currentPosition);
        Fragment oldFragment = (currentPosition == -1) ? null : findFragment(oldTabInfo.tag);

        if (oldTabInfo != null && oldFragment != null) {
            oldFragment.setMenuVisibility(false);
            oldFragment.setUserVisibleHint(false);
            trans.hide(oldFragment);
        }

        // Get the new tab information
        TabInfo tabInfo = tabs.get(position);

        // Check to see if we have already attached it to our FragmentManager.
        Fragment frag = findFragment(tabInfo.tag);

        if (tabInfo != null) {
            if (frag == null) {
                // First visit to this tab: the fragment is created with the tab's args and added
                // under its tag, which is how findFragment locates it on later switches.
                frag = Fragment.instantiate(getContext(), tabInfo.fragmentClass.getName(),
                        tabInfo.args);
                trans.add(getContainerId(), frag, tabInfo.tag);
            } else {
                frag.setMenuVisibility(true);
                frag.setUserVisibleHint(true);
                trans.show(frag);
            }
        }

        currentPosition = position;
        // Committed allowing state loss and then executed at once, so the new fragment is attached
        // and visible before this method returns.
        trans.commitAllowingStateLoss();

        getFragmentManager().executePendingTransactions();
    }

}
