/*
 * Shows one ranking type as a header holding the first three apps and a list of the rest, with
 * pull-to-refresh and paging off. setupList builds a new header every time the view is made and
 * then starts a load, and SoarLoadCallback sends the first three results to fillTopThree and the
 * rest to the kept adapter. A download listener is registered with AppDownloadManager in onResume
 * and removed in onPause.
 */
package com.norvania.coolplay.ui.ranking;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.common.BaseXListFragment;
import com.baidu.tongbao.xlistview.XListView;

import java.util.List;

public class SoarFragment extends BaseXListFragment {

	private DownloadTaskObserver dataListener;
	private View headerView;

	SoarAdapter adapter;
	private int typeId = -1;

	private View createHeader() {
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_header_soar, null);
		int width = getActivity().getResources().getDisplayMetrics().widthPixels;
		View first_layout = headerView.findViewById(R.id.first_layout);
		View second_layout = headerView.findViewById(R.id.second_layout);
		View third_layout = headerView.findViewById(R.id.third_layout);

		ViewGroup.LayoutParams params = null;

		// Each of the three header slots is a quarter of the screen width high: on a 1080 px wide
		// screen that is 270 px.
		int height = width / 4;
		params = first_layout.getLayoutParams();
		params.height = height;

		params = second_layout.getLayoutParams();
		params.height = height;

		params = third_layout.getLayoutParams();
		params.height = height;
		return headerView;
	}

	void fillTopThree(List<AppInfo> topThree) {

		// With fewer than three apps the later slots keep whatever they showed; apps past the
		// third are ignored here.
		int length = Math.min(topThree.size(), 3);

		for (int i = 0; i < length; ++i) {
			AppInfo info = topThree.get(i);
			// A null entry skips its slot.
			if (info != null) {
				ImageView imageView = null;
				TextView nameView = null;
				switch (i) {
				case 0:
					nameView = (TextView) headerView.findViewById(R.id.name1);
					nameView.setText(info.name);
					imageView = (ImageView) headerView
							.findViewById(R.id.imageView1);
					// Header images use homeUrl, while list rows use iconUrl.
					ImageLoader.getInstance().displayImage(info.homeUrl, imageView);
					AppClickBinder.bindAppDetail(imageView, info);
					break;

				case 1:
					nameView = (TextView) headerView.findViewById(R.id.name2);
					nameView.setText(info.name);
					imageView = (ImageView) headerView
							.findViewById(R.id.imageView2);
					ImageLoader.getInstance().displayImage(info.homeUrl, imageView);
					AppClickBinder.bindAppDetail(imageView, info);
					break;
				case 2:
					nameView = (TextView) headerView.findViewById(R.id.name3);
					nameView.setText(info.name);
					imageView = (ImageView) headerView
							.findViewById(R.id.imageView3);
					ImageLoader.getInstance().displayImage(info.homeUrl, imageView);
					AppClickBinder.bindAppDetail(imageView, info);
					break;
				}
			}
		}
	}

	private void loadData(int typeId) {
		showLoadingPage();

		if (typeId == -1) {
			hideLoadingPage();
		} else {
			ApiClient.fetchItemsByType(getActivity(), typeId, new SoarLoadCallback(this));
		}
	}

	protected DownloadTaskObserver createDownloadListener() {
		return new RankingStatusListener(this);
	}

	@Override
	public void onLoadingRetry(Context context) {
		loadData(typeId);
	}

	@Override
	protected void setupList(View rootView, XListView listView, Bundle bundle) {
		// Only the first setup reads the type and makes the adapter; the adapter and its rows
		// outlive a recreated view.
		if (adapter == null) {
			// Defaults to -1 when the argument is missing, which loadData treats as
			// nothing to load.
			typeId = getArguments().getInt("com.cool.type.key", -1);

			adapter = new SoarAdapter();
		}
		// A recreated view's new list gets its own header and settings; the load below refills
		// both.
		this.listView.setDividerHeight(0);
		headerView = createHeader();
		this.listView.addHeaderView(headerView);
		this.listView.setPullRefreshEnable(false);
		// Paging stays off since onLoadMore does nothing.
		setLoadEnabled(false);
		onRefresh(this.listView);
		// A new listener is made on each setup; onResume adds it and onPause removes the same
		// object.
		dataListener = createDownloadListener();
		this.listView.setAdapter(adapter);
		loadData(typeId);
	}

	@Override
	public void onLoadMore(XListView view) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rows are rebound on every resume, before the download listener is added again.
		adapter.notifyDataSetChanged();
		AppDownloadManager.getInstance().addListener(dataListener);
	}

	@Override
	public void onPause() {
		// Removed before the base pause, so download updates stop reaching the fragment while it
		// is paused.
		AppDownloadManager.getInstance().removeListener(dataListener);
		super.onPause();
	}
}
