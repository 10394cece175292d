/*
 * Shows a pager with one RankingListFragment tab per TabInfo passed in the intent, opened on the
 * tab whose name matches the chosen one. start packs the list and the name into a Bundle. onCreate
 * sets up the tab group before it rebuilds the tabs from the intent extras, and restoreTabs
 * depends on tabGroup being ready.
 */
package com.norvania.coolplay.ui.ranking;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.BaseActivity;
import com.norvania.coolplay.view.actionbar.NormalActionBar;
import com.norvania.coolplay.view.tab.FragmentPagerTabGroup;
import com.norvania.coolplay.view.tab.OnTabChangeListener;
import com.norvania.coolplay.view.tab.TabSpec;

import java.util.ArrayList;

public class PersonalityActivity extends BaseActivity {

	private FragmentPagerTabGroup tabGroup;

	private static String TAB_INFOS_KEY = "BUNLDE_TABINFOS";
	private static String CURRENT_TAB_NAME_KEY = "BUNLDE_CURRENT_TAB_NAME";

	public static void start(Context context, ArrayList<TabInfo> tabInfos,
			String currentTabName) {
		Bundle bundle = new Bundle();
		// putSerializable is the reason TabInfo implements Serializable.
		bundle.putSerializable(TAB_INFOS_KEY, tabInfos);
		bundle.putString(CURRENT_TAB_NAME_KEY, currentTabName);
		startActivityThrottled(context, PersonalityActivity.class, bundle);
	}

	private void restoreTabs(Bundle bundle) {

		// With no extras no tabs are added.
		if (bundle != null) {
			@SuppressWarnings("unchecked")
			ArrayList<TabInfo> tabInfos = (ArrayList<TabInfo>) bundle
					.getSerializable(TAB_INFOS_KEY);
			ArrayList<TabSpec> tabSpecs = new ArrayList<TabSpec>();
			String currentTabName = bundle.getString(CURRENT_TAB_NAME_KEY);

			int selectIndex = 0;
			if (tabInfos != null) {
				for (int i = 0; i < tabInfos.size(); i++) {
					TabInfo tabInfo = tabInfos.get(i);
					// Each tab is keyed by its numeric id as text and loads the ranking list for
					// that id.
					TabSpec tabSpec = tabGroup.createTabSpec(tabInfo.id + "");
					tabSpec.setFragment(RankingListFragment.class, RankingListFragment.createArguments(tabInfo.id));
					String tabName = tabInfo.name;
					tabSpec.setTitle(tabName);
					tabSpecs.add(tabSpec);
					// When several names match, the last one wins; with no match, selectIndex
					// stays 0 and the first tab is selected.
					if (TextUtils.equals(tabName, currentTabName)) {
						selectIndex = i;
					}
				}
			}
			tabGroup.addTabs(tabSpecs);

			tabGroup.setCurrentTab(selectIndex);
		}
	}

	private OnTabChangeListener createTabChangeListener() {
		return new PersonalityTabListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_presonality);
		NormalActionBar actionBar = (NormalActionBar) findViewById(R.id.action_bar);
		actionBar.setTitle("个性榜");

		tabGroup = (FragmentPagerTabGroup) findViewById(R.id.comunity_tabgroup);
		tabGroup.setup(1, true);
		tabGroup.getTabBar().setAnimDrawable(
				this.getResources().getDrawable(R.drawable.tab_column_selected),
				true);
		tabGroup.setPagerOffscreenPageLimit(1);

		Bundle bundle = getIntent().getExtras();
		restoreTabs(bundle);
		// Set only after the tabs exist and the first selection is made.
		tabGroup.setOnTabChangeListener(createTabChangeListener());
	}
}
