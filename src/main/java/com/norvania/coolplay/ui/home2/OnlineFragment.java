/*
 * Hosts the online section as a tab group of three fragments (selected, classify, soar) and shows
 * the first tab. It registers itself with the online-mode ViewEventDispatcher. Each view event it
 * receives becomes a tab-group hit rect at the position read from the event key.
 */
package com.norvania.coolplay.ui.home2;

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

public class OnlineFragment extends BaseStackFragment implements ViewEventListener{

    private FragmentPagerTabGroup tabGroup;

    private void initViews(View rootView) {
        tabGroup = (FragmentPagerTabGroup) rootView.findViewById(R.id.onlinePagerTabGroup);
        tabGroup.setupInFragment(this, 1);
        tabGroup.getTabBar().setAnimDrawable(getResources().getDrawable(R.drawable.tab_column_selected), true);
        tabGroup.addTab(SelectedFragment.class, null);
        tabGroup.addTab(ClassifyFragment.class, null);
        tabGroup.addTab(SoarFragment.class, null);
        ViewEventDispatcher.getInstance(ListMode.ONLINE).setListener(this);
        tabGroup.setCurrentTab(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_online, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewEvent(String key, View v) {
        // The position is the number after the key's last colon; for example, "list:3" gives 3. A
        // key that fails to parse keeps the default -2, which is still passed to registerHitRect.
        int position = -2;
        try {
            String [] tmp = key.split(":");
            position = Integer.valueOf(tmp[tmp.length-1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabGroup.registerHitRect(position, v);
    }
}
