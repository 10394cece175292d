/*
 * Checks two tab containers. FragmentPagerTabGroup must keep its tab strip and its ViewPager in
 * step whichever side changes. FragmentHostTabGroup must keep one fragment per visited tab and
 * show only the selected one. Both groups are built in code with an id that the test later uses to
 * find the pager or to match fragment tags.
 */
package com.norvania.coolplay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.coolplay.view.tab.FragmentHostTabGroup;
import com.norvania.coolplay.view.tab.FragmentPagerTabGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabGroupTest {

    public static class PageFragment extends Fragment {
    }

    @Test
    public void tappingATabOrSettingItMovesThePager() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 77 is the id the test later uses to look up the pager.
        FragmentPagerTabGroup group = new FragmentPagerTabGroup(activity, 77);
        LinearLayout tabs = new LinearLayout(activity);
        // The strip carries android.R.id.tabs, and its three children act as tabs 0 to 2 in the
        // assertions below.
        tabs.setId(android.R.id.tabs);
        TextView first = new TextView(activity), second = new TextView(activity), third = new TextView(activity);
        tabs.addView(first);
        tabs.addView(second);
        tabs.addView(third);
        group.addView(tabs);
        activity.setContentView(group);
        group.setup(1);
        group.addTab(PageFragment.class, null);
        group.addTab(PageFragment.class, null);
        group.addTab(PageFragment.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(77);

        // Sync is checked three ways: a tap on a tab moves the pager, setCurrentTab moves it, and
        // a pager change selects the matching tab and clears the others.
        second.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(second.isSelected());

        group.setCurrentTab(2);
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(0);
        assertTrue(first.isSelected());
        assertFalse(third.isSelected());
        assertEquals(0, group.getCurrentPosition());
    }

    @Test
    public void hostGroupShowsOnlyTheSelectedTabsFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentHostTabGroup group = new FragmentHostTabGroup(activity, 88);
        activity.setContentView(group);
        group.setup();
        group.addTab(PageFragment.class, null);
        group.addTab(PageFragment.class, null);

        group.setCurrentTab(0);
        group.setCurrentTab(1);
        // Two visited tabs give two fragments, so switching tabs hides the first fragment rather
        // than removing it.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Each fragment tag begins with the group id and the tab index, such as "88:1:" for
            // the second tab, and only that fragment may be visible.
            assertEquals(f.getTag().startsWith("88:1:"), !f.isHidden());
        }
    }
}
