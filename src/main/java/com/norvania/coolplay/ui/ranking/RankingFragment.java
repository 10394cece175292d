/*
 * Builds the ranking screen as a pager with three tabs and opens on the first. The tab group is
 * set up again on every onCreateView.
 */
package com.norvania.coolplay.ui.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.common.BaseStackFragment;
import com.norvania.coolplay.view.tab.FragmentPagerTabGroup;

/**
 * Hosts two SoarFragment tabs that differ only in type id, plus PersonalityFragment, which gets no
 * arguments.
 */
public class RankingFragment extends BaseStackFragment {

	private FragmentPagerTabGroup tabGroup;

	private void initTabs(View contentView) {
		tabGroup = (FragmentPagerTabGroup) contentView
				.findViewById(R.id.pagerTabGroup);
		tabGroup.setupInFragment(this, 1);
		tabGroup.getTabBar().setAnimDrawable(
				getResources().getDrawable(R.drawable.tab_column_selected), true);

		tabGroup.addTab(SoarFragment.class, createArguments(30004));
		tabGroup.addTab(SoarFragment.class, createArguments(30011));
		tabGroup.addTab(PersonalityFragment.class, null);
		tabGroup.setCurrentTab(0);
	}
	
	private Bundle createArguments(int typeId){
		Bundle bundle = new Bundle();	
		// SoarFragment reads its type id under this same key.
		bundle.putInt("com.cool.type.key", typeId);
		return bundle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_ranking,
				container, false);
		initTabs(contentView);
		return contentView;
	}
}
