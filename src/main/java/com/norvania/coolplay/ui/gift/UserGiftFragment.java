/*
 * Shows the user's gifts in a paged list backed by ItemManager's item cache. loadGifts(2) fetches
 * from the start and loadGifts(3) fetches past the rows already shown; GiftPageCallback receives
 * the result. Load-more first serves up to 20 more rows from the cache and fetches only when every
 * cached item is already shown. The ItemManager listeners are active from onViewCreated until
 * onDestroyView.
 */
package com.norvania.coolplay.ui.gift;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.ItemListener;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.data.LeftCountListener;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.ui.common.BaseXListFragment;
import com.baidu.tongbao.xlistview.XListView;

import java.util.List;

public class UserGiftFragment extends BaseXListFragment implements
		LeftCountListener, ItemListener {

	UserGiftAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user_center;
	}

	@Override
	public void onLeftCountChanged(int id, String leftCount) {
		adapter.updateLeftCount(id, leftCount);
	}

	/** The cache is refilled by a fetch; its page callback shows the rows. */
	@Override
	public void onItemsChanged() {
	}

	/** A new claim: the list is fetched again, the same as pulling down. */
	@Override
	public void onItemAdded(GiftInfo item) {
		onRefresh(listView);
	}

	// mode 2 refreshes from the start, mode 3 loads the next page
	private void loadGifts(int mode) {
		if (mode != 3) {
			// An empty list shows the full loading page; a list that already has rows shows the
			// pull-refresh header instead.
			if (adapter.isEmpty()) {
				showLoadingPageAt(R.id.container);
			} else {
				listView.startRefresh();
			}
		}
		int localCount = adapter.getCount();
		// A refresh skips 0 items; a next-page fetch skips the rows already in the adapter.
		int skip = mode == 3 ? localCount : 0;
		ItemManager.getInstance().fetchItems(getActivity(), mode, skip,
				new GiftPageCallback(this, localCount, skip, mode));
	}

	@Override
	public void onLoadingRetry(Context context) {
		// A retry from the loading page runs a full refresh.
		onRefresh(null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ItemManager.getInstance().addLeftCountListener(this);
		ItemManager.getInstance().addItemListener(this);

		loadGifts(2);
	}

	@Override
	protected void setupList(View v, XListView lv, Bundle savedInstanceState) {
		adapter = new UserGiftAdapter();
		lv.setEmptyView(v.findViewById(R.id.empty));
		lv.setAdapter(adapter);
	}

	@Override
	public void onRefresh(XListView lv) {
		loadGifts(2);
	}

	@Override
	public void onLoadMore(XListView lv) {
		ItemManager itemManager = ItemManager.getInstance();
		int from = adapter.getCount();
		if (itemManager.getCount() == from) {
			// 已经全部加载完了
			loadGifts(3);
		} else {
			int to = 0;
			// With 45 items cached and 20 shown, rows 20 to 40 are appended; with 40 shown, rows
			// 40 to 45 are appended.
			if ((itemManager.getCount() - from) >= 20) {
				to = from + 20;
			} else {
				to = itemManager.getCount();
			}
			List<GiftInfo> list = itemManager.getItems().subList(from, to);
			adapter.appendItems(list);
			listView.stopLoadMore();
		}
	}

	@Override
	public void onDestroyView() {
		ItemManager.getInstance().removeLeftCountListener(this);
		ItemManager.getInstance().removeItemListener(this);
		super.onDestroyView();
	}

}
