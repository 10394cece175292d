/*
 * Paged app list for one ranking category, whose id comes from the arguments. Setup, refresh and
 * retry load with type 2, which replaces the rows; load-more uses type 3, which asks for 20 items
 * after those already shown. RankingPageLoadCallback applies the answer.
 */
package com.norvania.coolplay.ui.ranking;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.BaseAppListFragment;
import com.baidu.tongbao.xlistview.XListView;

public class RankingListFragment extends BaseAppListFragment {

	private int categoryId = 0;
	
	public static Bundle createArguments(int categoryId){
		Bundle bundle = new Bundle();
		// initView reads the id back under this same key.
		bundle.putInt("BUNDLE_ID", categoryId);
		return bundle;
	}

	private void loadPage(int loadingType) {
		// Type 3 appends the next page; any other type reloads from the start.
		if (loadingType != 3) {
			if (adapter.isEmpty())
				showLoadingPage();
			else
				appListView.startRefresh();
		}

		int offset = loadingType == 3 ? adapter.getCount() : 0;

		ApiClient.fetchItemsByRange(getActivity(), categoryId, offset, 20, new RankingPageLoadCallback(this, loadingType));
	}

	@Override
	public void onLoadingRetry(Context context) {
		loadPage(2);
	}

	@Override
	protected void initView(View contentView) {
		categoryId = getArguments().getInt("BUNDLE_ID");
		loadPage(2);
	}

	@Override
	public void onRefresh(XListView view) {
		loadPage(2);
	}

	@Override
	public void onLoadMore(XListView view) {
		loadPage(3);
	}
}
