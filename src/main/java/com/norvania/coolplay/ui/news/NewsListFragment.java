/*
 * Shows one news category as a list with a Banner as its header row. A refresh loads the banner
 * and the first page together, and loading more asks for 20 items starting at the current item
 * count. Answers come back through BannerLoadCallback and NewsPageLoadCallback, which write into
 * the package-visible banner, bannerAdapter and listAdapter fields, so these must exist before a
 * request is sent. The banner scrolls itself only between onResume and onPause.
 */
package com.norvania.coolplay.ui.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.ListMode;
import com.norvania.coolplay.download.ViewEventDispatcher;
import com.norvania.coolplay.install.UnitUtils;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.BaseXListFragment;
import com.norvania.coolplay.view.banner.Banner;
import com.norvania.coolplay.view.banner.BannerPosition;
import com.baidu.tongbao.xlistview.XListView;

public class NewsListFragment extends BaseXListFragment {

	Banner banner;
	NewsListAdapter listAdapter;
	NewsBannerAdapter bannerAdapter;

	private int typeId;

	private Banner createBanner(Context context) {
		Banner banner = new Banner(context);
		// Full width and 180 dp high; AbsListView params are needed because the banner is added as
		// a list header.
		banner.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, UnitUtils.dpToPxInt(
						context, 180.0F)));
		banner.setIndicator(BannerPosition.RIGHT, 30.0F, Color.parseColor("#aa000000"));
		return banner;
	}

	private void loadBanner() {
		ApiClient.fetchNewsBanners(getActivity(), typeId, new BannerLoadCallback(
				this));
	}

	private void loadPage(int loadingType) {

		// Type 3 appends the next page; any other type reloads from the start.
		if (loadingType != 3) {
			if (listAdapter.isEmpty())
				showLoadingPage();
			else
				listView.startRefresh();
		}

		// Appending continues after the rows already shown: with 40 items loaded the request asks
		// for offset 40 and count 20.
		int offset = loadingType == 3 ? listAdapter.getCount() : 0;
		ApiClient.fetchItemsByCategory(getActivity(), typeId, offset, 20,
				new NewsPageLoadCallback(this, loadingType));
	}

	@Override
	public void onLoadingRetry(Context context) {
		onRefresh(listView);
	}

	@Override
	protected void setupList(View rootView, XListView listView, Bundle bundle) {

		// The adapters are made and loaded once per fragment. When the view is recreated, they are
		// reused instead of being fetched again, and the new list view gets a new banner over the
		// kept banner adapter.
		if (listAdapter == null) {
			listAdapter = new NewsListAdapter();
			bannerAdapter = new NewsBannerAdapter();
			// The category id comes from the arguments, so the fragment must be created with them.
			typeId = getArguments().getInt("com.cool.type.key");

			onRefresh(this.listView);
		}
		banner = createBanner(getActivity());
		banner.setAdapter(bannerAdapter);
		this.listView.addHeaderView(banner);

		this.listView.setBackgroundResource(R.color.main_bg);
		this.listView.applyStyle();

		this.listView.setAdapter(listAdapter);
		ViewEventDispatcher.getInstance(ListMode.NEWS).notifyView(getTag(), banner);
	}

	@Override
	public void onRefresh(XListView view) {
		loadBanner();
		loadPage(1);
	}

	@Override
	public void onLoadMore(XListView view) {
		loadPage(3);
	}

	@Override
	public void onResume() {
		super.onResume();
		// banner is null until setupList has run, so an early resume leaves it alone.
		if (banner != null)
			banner.startAutoScroll();
	}

	@Override
	public void onPause() {
		if (banner != null)
			banner.stopAutoScroll();
		super.onPause();
	}
}
