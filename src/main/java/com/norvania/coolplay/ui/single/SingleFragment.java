/*
 * Hosts the single-game section as three pager tabs, SelectedFragment, ClassifyFragment and
 * SoarFragment in that order, inside a FragmentPagerTabGroup. It registers itself as the
 * SINGLE-mode ViewEventListener. For each event it turns the last ":"-separated part of the key
 * into a tab position and registers the given view's hit area with the tab group.
 */
package com.norvania.coolplay.ui.single;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.ListMode;
import com.norvania.coolplay.download.ViewEventDispatcher;
import com.norvania.coolplay.download.ViewEventListener;
import com.norvania.coolplay.ui.common.BaseStackFragment;
import com.norvania.coolplay.view.tab.FragmentPagerTabGroup;

/**
 * 单机TAB页
 */

public class SingleFragment extends BaseStackFragment implements ViewEventListener{

    private FragmentPagerTabGroup tabGroup;

    private void initTabs(View view) {
        tabGroup = (FragmentPagerTabGroup)view.findViewById(R.id.singlePagerTabGroup);
        tabGroup.setupInFragment(this, 1);
        tabGroup.getTabBar().setAnimDrawable(getResources().getDrawable(R.drawable.tab_column_selected), true);
        // The order of the addTab calls fixes the tab indices: Selected is 0, Classify 1 and Soar
        // 2.
        tabGroup.addTab(SelectedFragment.class, null);
        tabGroup.addTab(ClassifyFragment.class, null);
        tabGroup.addTab(SoarFragment.class, null);
        // This makes the fragment the receiver of the banner event that SelectedFragment.initViews
        // sends.
        ViewEventDispatcher.getInstance(ListMode.SINGLE).setListener(this);
        tabGroup.setCurrentTab(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single, container, false);
        initTabs(view);
        return view;
    }

    @Override
    public void onViewEvent(String key, View view) {
        // -2 is what registerHitRect receives when parsing fails. "page:2" gives 2; "page:x"
        // throws NumberFormatException, and a null key throws NullPointerException, and both are
        // caught, so the position stays -2.
        int position = -2;
        try{
            String[] keys = key.split(":");
            position = Integer.valueOf(keys[keys.length-1]);
        }catch (Exception e){
            e.printStackTrace();
        }
        tabGroup.registerHitRect(position, view);
    }
}
