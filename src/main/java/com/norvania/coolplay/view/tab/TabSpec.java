/*
 * Builder-style description of one tab: setFragment and setTitle return the spec for chaining, the
 * group later reads tag, fragmentClass and args, and getTabView makes a centered text tab.
 */
package com.norvania.coolplay.view.tab;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A tab to add with FragmentPagerTabGroup.addTabs: its tag, fragment and title.
 */
public class TabSpec {
    final FragmentPagerTabGroup group;
    final String tag;
    Class<?> fragmentClass;
    Bundle args;
    private String title;

    TabSpec(FragmentPagerTabGroup group, String tag) {
        this.group = group;
        this.tag = tag;
    }

    public TabSpec setFragment(Class<?> cls, Bundle args) {
        this.fragmentClass = cls;
        this.args = args;
        return this;
    }

    public TabSpec setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Builds a new TextView with the group's context on every call; a title that was never set
     * shows as empty text.
     */
    public View getTabView() {
        TextView view = new TextView(group.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(title);
        return view;
    }
}
