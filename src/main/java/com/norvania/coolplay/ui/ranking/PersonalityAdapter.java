/*
 * Lists ranking groups, one row per group, and keeps a matching list of TabInfo made from each
 * group's id and title. Every notifyDataSetChanged rebuilds that list, so each row's "more" view
 * carries every group as a tab.
 */
package com.norvania.coolplay.ui.ranking;

import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.model.RankingGroup;
import com.norvania.coolplay.ui.common.BaseListAdapter;

import java.util.ArrayList;

public class PersonalityAdapter extends BaseListAdapter<RankingGroup> {
	private ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return PopularityViewBinder.bindGroupView(getItem(position),
				convertView, parent, tabInfos);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		tabInfos.clear();
		for (int i = 0; i < getCount(); i++) {
			try {
				TabInfo tab = new TabInfo();
				RankingGroup group = getItem(i);
				tab.id = group.id;
				tab.name = group.title;
				tabInfos.add(tab);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
