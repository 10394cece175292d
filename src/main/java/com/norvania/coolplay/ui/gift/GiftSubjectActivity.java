/*
 * Lists the gifts of one type, given in the launch extras, by fetching pages of 20 through
 * ApiClient into a GiftListAdapter shown in a pull-to-refresh XListView. A refresh reloads from
 * offset 0, load-more continues from the adapter's current count, and results go to
 * GiftSubjectCallback. A LoadingPage overlay is attached while the list is empty and removed by
 * hideLoading. Between onResume and onPause the activity is registered with ItemManager, so
 * changes to items and left counts update the rows.
 */
package com.norvania.coolplay.ui.gift;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvania.coolplay.R;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.data.ItemListener;
import com.norvania.coolplay.data.ItemManager;
import com.norvania.coolplay.data.LeftCountListener;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.ui.common.SlicedNoodlesActivity;
import com.norvania.coolplay.view.LoadingPage;
import com.norvania.coolplay.view.actionbar.NormalActionBar;
import com.baidu.tongbao.xlistview.XListView;
import com.baidu.CPL.dialog.XListViewListener;

public class GiftSubjectActivity extends SlicedNoodlesActivity implements LeftCountListener, ItemListener, XListViewListener {

    /**
     * The type code sent to the server. The launch helpers pass "0" for rare gifts and "1" for
     * both the gift center and the newest gifts.
     */
    private String giftType = null;

    GiftListAdapter adapter;

    protected NormalActionBar actionBar;

    XListView listView;

    private LoadingPage loadingPage;

    /**
     * Set while the overlay is shown, so repeated showLoadingAt calls do not attach it twice. Only
     * hideLoading clears it.
     */
    private boolean loading;

    private static void launch(Context context, String type, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_GIFTS_TITLE", title);
        bundle.putString("BUNDLE_GIFTS_TYPE", type);
        startActivityThrottled(context, GiftSubjectActivity.class, bundle);
    }

    /**
     * Uses the same type as startNewestGifts; only the title differs.
     */
    public static void startGiftCenter(Context context) {
        launch(context, "1", context.getString(R.string.gift_center));
    }

    /**
     * 显示加载状态并请求礼包数据
     *
     * @param state the load state
     */
    private void loadGifts(final int state) {
        // State 2 comes from refresh and 3 from load-more. On refresh, an empty list shows the
        // full loading page; otherwise the pull-refresh indicator is shown.
        if (state != 3) {
            if (adapter.isEmpty()) {
                showLoadingAt(R.id.container);
            } else {
                listView.startRefresh();
            }
        }

        // For example, with 40 items loaded, load-more asks for items 40 to 59, while a refresh
        // always starts at 0.
        int start = state == 3 ? adapter.getCount() : 0;
        int count = 20;
        ApiClient.fetchGiftsByType(this, giftType, start, count,
                new GiftSubjectCallback(this, state));
    }

    public static void startRarityGifts(Context context) {
        launch(context, "0", context.getString(R.string.gift_rarity));
    }

    public static void startNewestGifts(Context context) {
        launch(context, "1", context.getString(R.string.gift_newest));
    }

    /**
     * Adds the overlay to fill the given container, or the window's decor view when containerRes
     * is -1. Inside a LinearLayout it goes in at index 0 so it comes first; otherwise -1 appends
     * it on top. Returns whether a parent was found.
     */
    private boolean attachLoadingPage(int containerRes) {
        if (getWindow().getDecorView() == null) {
            return false;
        }
        int index = -1;
        ViewGroup parent = null;
        if (containerRes != -1) {
            parent = (ViewGroup) findViewById(containerRes);
            if (parent instanceof LinearLayout) {
                // LinearLayout
                index = 0;
            }
        } else {
            parent = (ViewGroup) getWindow().getDecorView();
        }

        if (parent != null) {
            parent.addView(loadingPage, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return parent != null;
    }

    /**
     * Removes the overlay from whatever parent holds it, so this works for both container and
     * decor-view attachment.
     */
    private void detachLoadingPage() {
        if (loadingPage != null) {
            ViewGroup parent = (ViewGroup) loadingPage.getParent();
            if (parent != null) {
                parent.removeView(loadingPage);
            }
        }
    }

    @Override
    public void onItemsChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_subject_gift;
    }

    @Override
    public void showLoadingAt(int parentId) {
        if (!loading) {
            loading = true;

            if (loadingPage == null) {
                // The overlay is created on first use and reused after that.
                loadingPage = createLoadingPage();
            }
            loadingPage.showLoading();
            attachLoadingPage(parentId);
        }
    }

    @Override
    public void onLeftCountChanged(int id, String leftCount) {
        adapter.updateLeftCount(id, leftCount);
    }

    private LoadingPage createLoadingPage() {
        return new GiftSubjectLoadingPage(this, this);
    }

    @Override
    public void onLoadingRetry(Context context) {
        // A retry reloads from offset 0. onRefresh ignores its argument, so passing null is fine.
        onRefresh(null);
    }


    @Override
    public void onItemAdded(GiftInfo giftInfo) {
        if (giftInfo != null) {
            // GiftListAdapter tags each row with the gift id as a string, so only a row currently
            // in the list is found. Other rows pick up the change the next time they are bound.
            View row = listView.findViewWithTag(String.valueOf(giftInfo.id));
            GiftViewHolder holder = row == null ? null : (GiftViewHolder) row.getTag(R.id.viewholder);
            if (holder != null) {
                holder.bind(giftInfo);
                // A selected gift's badge shows one less than leftCount, so "10" becomes "9". A
                // count that does not parse is shown as it is.
                if (giftInfo.selected) {
                    String leftCount = null;
                    try {
                        int left = Integer.valueOf(giftInfo.leftCount);
                        leftCount = String.valueOf(left - 1);
                    } catch (Exception e) {
                        leftCount = giftInfo.leftCount;
                    }
                    holder.badgeView.setText(leftCount);
                }
            }
        }
    }

    @Override
    public void onRefresh(XListView xListView) {
        loadGifts(2);
    }

    @Override
    public void onLoadMore(XListView xListView) {
        loadGifts(3);
    }

    @Override
    public void showLoadingError(int messageId) {
        if (loadingPage != null) {
            loadingPage.showError(messageId);
        }
    }

    @Override
    public void setLoadingMessage(String msg) {
        if (loadingPage != null) {
            loadingPage.showErrorMessage(msg);
        }
    }

    @Override
    public void showLoading() {
        // -1 attaches the overlay to the window's decor view instead of a container.
        showLoadingAt(-1);
    }

    @Override
    public void hideLoading() {
        // Clearing the flag lets the next showLoadingAt attach the overlay again.
        loading = false;
        detachLoadingPage();
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        listView.setPullLoadEnable(enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        String title = null;
        if (bundle != null) {
            title = bundle.getString("BUNDLE_GIFTS_TITLE");
            giftType = bundle.getString("BUNDLE_GIFTS_TYPE");
        }
        // Without a type there is nothing to request, so the screen is closed.
        if (TextUtils.isEmpty(giftType)) {
            finish();
        }
        actionBar = (NormalActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(title);

        listView = (XListView) findViewById(R.id.common_xlistview);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // A transparent cache hint avoids a solid fill behind the rows while the list scrolls.
        listView.setCacheColorHint(Color.TRANSPARENT);
        adapter = new GiftListAdapter();
        listView.setAdapter(adapter);
        // The first load starts at once. Because the adapter is still empty, it shows the full
        // loading page.
        onRefresh(listView);
    }

    @Override
    protected void onPause() {
        // Listeners are removed here and added back in onResume, so updates reach this screen only
        // while it is in the foreground.
        ItemManager.getInstance().removeItemListener(this);
        ItemManager.getInstance().removeLeftCountListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ItemManager.getInstance().addItemListener(this);
        ItemManager.getInstance().addLeftCountListener(this);
    }
}
