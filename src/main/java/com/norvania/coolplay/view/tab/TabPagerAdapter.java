/*
 * Sizes the pager from the group's tabs list and builds each page by the fragment's class name,
 * with that tab's arguments.
 */
package com.norvania.coolplay.view.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One page per tab of the group; each fragment is created from its TabInfo.
 */
class TabPagerAdapter extends FragmentPagerAdapter {
    final FragmentPagerTabGroup group;

    TabPagerAdapter(FragmentPagerTabGroup group, FragmentManager fm) {
        super(fm);
        this.group = group;
    }

    @Override
    public int getCount() {
        // Reads the list live, so tabs added later take effect only after the pager is told its
        // data set changed.
        return group.tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // every call here makes a new instance.
        TabInfo info = group.tabs.get(position);
        return Fragment.instantiate(group.getContext(), info.fragmentClass.getName(), info.args);
    }
}
