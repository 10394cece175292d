/*
 * Hosts three NewsListFragment tabs in a FragmentPagerTabGroup, given types 1, 2 and 3 under the
 * com.cool.type.key argument. It registers as the NEWS ViewEventDispatcher listener, so a view
 * reported with a tab index in its key gets a hit rect in the tab group, and views for tab 0 are
 * also added as ignored views. handleNoodlesTouch accepts a touch only while the first tab is
 * current.
 */
package com.norvania.coolplay.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.ListMode;
import com.norvania.coolplay.download.ViewEventDispatcher;
import com.norvania.coolplay.download.ViewEventListener;
import com.norvania.coolplay.ui.common.SlicedNoodlesActivity;
import com.norvania.coolplay.view.tab.FragmentPagerTabGroup;

public class NewsTabActivity extends SlicedNoodlesActivity implements
        ViewEventListener {

    private FragmentPagerTabGroup tabGroup;

    public static void start(Context context) {
        startActivityThrottled(context, NewsTabActivity.class, null);
    }

    private Bundle createArguments(int type) {
        Bundle args = new Bundle();
        args.putInt("com.cool.type.key", type);
        return args;
    }

    private void initTabs() {
        tabGroup = (FragmentPagerTabGroup) findViewById(R.id.activity_main_tabgroup);
        tabGroup.setup(1);
        tabGroup.getTabBar().setAnimDrawable(
                getResources().getDrawable(R.drawable.tab_column_selected),
                true);
        tabGroup.addTab(NewsListFragment.class, createArguments(1));
        tabGroup.addTab(NewsListFragment.class, createArguments(2));
        tabGroup.addTab(NewsListFragment.class, createArguments(3));
        tabGroup.setCurrentTab(0);
    }

    @Override
    public void onViewEvent(String key, View view) {
        // The index is the last ":"-separated part of key, so "news:0" gives 0. A parse
        // failure leaves -2.
        int index = -2;
        try {
            String[] parts = key.split(":");
            index = Integer.valueOf(parts[parts.length - 1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The -2 from a failed parse is registered too.
        tabGroup.registerHitRect(index, view);

        if (index == 0)
            addIgnoredView(view);
    }

    @Override
    protected boolean handleNoodlesTouch(MotionEvent event, float lastX,
                                         float touchSlop, boolean swipeBackable, int tapMode) {

        // Returns true only for a positive lastX with tab 0 selected; any other tab returns false.
        return lastX > 0 && tabGroup.getCurrentPosition() == 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before initTabs adds the fragments that report view events.
        ViewEventDispatcher.getInstance(ListMode.NEWS).setListener(this);
        initTabs();
    }
}
