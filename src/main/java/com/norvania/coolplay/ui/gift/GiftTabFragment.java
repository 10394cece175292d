/*
 * Hosts the gift section as two pager tabs, the gift home list and the user's gifts, and opens on
 * the first tab.
 */
package com.norvania.coolplay.ui.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.common.BaseStackFragment;
import com.norvania.coolplay.view.tab.FragmentPagerTabGroup;

public class GiftTabFragment extends BaseStackFragment {
    private FragmentPagerTabGroup tabGroup;
    
    private void initTabs(View root) {
        tabGroup = (FragmentPagerTabGroup) root
                .findViewById(R.id.onlinePagerTabGroup);
        tabGroup.setupInFragment(this, 1);
        tabGroup.getTabBar().setAnimDrawable(
                getResources().getDrawable(R.drawable.tab_column_selected), true);
        // Both tabs are created from their class with no arguments.
        tabGroup.addTab(GiftListFragment.class, null);
        tabGroup.addTab(UserGiftFragment.class, null);
        // Selection comes after both tabs are added, so index 0 exists.
        tabGroup.setCurrentTab(0);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_gift,
                container, false);
        initTabs(root);
        return root;
    }


}
