package com.norvania.coolplay.ui.gift;

import android.os.Bundle;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.ItemListener;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.data.NameChangeListener;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.BaseXListFragment;
import com.baidu.tongbao.xlistview.XListView;

/**
 * Gift list tab that loads one notice list. Pull-refresh and load-more are off. Rows follow item
 * and name changes from ItemManager.
 */
public class GiftListFragment extends BaseXListFragment implements
        NameChangeListener, ItemListener {

    GiftHomeAdapter adapter;

    /**
     * Load-more is turned off in setupList, so there is never a next page to fetch here.
     */
    @Override
    public void onLoadMore(XListView lv) {
    }

    @Override
    public void onNameChanged(int id, String name) {
        adapter.updateStatus(id, name);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the removals in onDestroyView.
        ItemManager.getInstance().addItemListener(this);
        ItemManager.getInstance().addNameListener(this);
    }

    private void loadData() {
        showLoadingPage();
        ApiClient.fetchNotice(getActivity(), new GiftListCallback(this));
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
        // Rows are tagged with the gift id as a String. A row that is off screen is not found here.
        View view = listView.findViewWithTag(String.valueOf(obj.id));
        if (view != null) {
            GiftViewHolder holder = (GiftViewHolder) view
                    .getTag(R.id.viewholder);
            if (holder != null) {
                holder.bind(obj);
                if (obj.selected) {
                    String leftCount = null;
                    try {// 转化成int类型更新礼包数量
                        // leftCount is text. A numeric value shows one less, so "12" shows 11.
                        // Null or non-numeric text is shown unchanged. The gift's own leftCount is
                        // not changed.
                        int card = Integer.valueOf(obj.leftCount);
                        leftCount = String.valueOf(card - 1);
                    } catch (Exception e) {
                        leftCount = obj.leftCount;
                    }
                    holder.badgeView.setText(leftCount);
                }
            }
        }
        // The cards' rows carry no holder; rebinding them shows the claim.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        ItemManager.getInstance().removeItemListener(this);
        ItemManager.getInstance().removeNameListener(this);
        super.onDestroyView();
    }

}
