package com.norvania.coolplay.ui.gift;

import android.os.Bundle;
import android.view.View;

import com.norvania.coolplay.data.ItemListener;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.data.LeftCountListener;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.BaseXListFragment;
import com.baidu.tongbao.xlistview.XListView;

/**
 * Gift list tab that loads the gift home. Pull-refresh and load-more are off. Rows follow item
 * and left-count changes from ItemManager.
 */
public class GiftListFragment extends BaseXListFragment implements
        LeftCountListener, ItemListener {

    GiftHomeAdapter adapter;

    /**
     * Load-more is turned off in setupList, so there is never a next page to fetch here.
     */
    @Override
    public void onLoadMore(XListView lv) {
    }

    @Override
    public void onLeftCountChanged(int id, String leftCount) {
        adapter.updateLeftCount(id, leftCount);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the removals in onDestroyView.
        ItemManager.getInstance().addItemListener(this);
        ItemManager.getInstance().addLeftCountListener(this);
    }

    private void loadData() {
        showLoadingPage();
        ApiClient.fetchGiftHome(getActivity(), new GiftListCallback(this));
    }

    @Override
    public void onItemsChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupList(View v, XListView lv, Bundle savedInstanceState) {
        // The adapter must exist before loadData runs, because GiftListCallback writes into it.
        adapter = new GiftHomeAdapter();
        listView.setPullRefreshEnable(false);
        setLoadEnabled(false);
        listView.setAdapter(adapter);
        loadData();

    }

    @Override
    public void onItemAdded(GiftInfo obj) {
        if (obj == null)
            return;
        // The cards' rows carry no view holder: rebinding them shows the claim, with the count
        // one less for a selected gift.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        ItemManager.getInstance().removeItemListener(this);
        ItemManager.getInstance().removeLeftCountListener(this);
        super.onDestroyView();
    }

}
