/*
 * Fragment base that builds a layout holding a pull-to-refresh XListView, registers itself as the
 * list's listener and hands the list to setupList for the subclass. The root view may be cached
 * between view creations. refreshList ends both the refresh and the load-more indicators.
 */
package com.norvania.coolplay.ui.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.baidu.CPL.dialog.XListViewListener;
import com.baidu.tongbao.xlistview.XListView;

/**
 * 基于纵向列表的Fragment.
 */
public abstract class BaseXListFragment extends ActionBarFragment
        implements XListViewListener {

    public XListView listView;
    private ViewGroup rootView;

    /**
     * Subclasses may override the layout and the list id together; the id must name an XListView
     * inside that layout.
     */
    protected int getLayoutId() {
        return R.layout.common_list_layout;
    }

    protected int getListViewId() {
        return R.id.common_xlistview;
    }

    protected abstract void setupList(View view, XListView listView,
                                      Bundle savedInstanceState);

    protected boolean isViewCacheable() {
        return true;
    }

    @Override
    public void onRefresh(XListView listView) {
    }

    public void refreshList() {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
    }

    public void setLoadEnabled(boolean enable) {
        this.listView.setPullLoadEnable(enable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
        // With caching, later calls return the same root, unless onDestroyView emptied it; otherwise
        // a new root and list are built each time.
        if (this.rootView == null || this.rootView.getChildCount() == 0 || !this.isViewCacheable()) {
            // Inflated without a parent, so no layout params are generated for the root here.
            this.rootView = ((ViewGroup) inflater.inflate(this.getLayoutId(), null));
            this.listView = ((XListView) this.rootView.findViewById(this.getListViewId()));
            this.listView.setXListViewListener(this);
            this.listView.setPullRefreshEnable(true);
            this.listView.setPullLoadEnable(true);
            this.listView.setCacheColorHint(Color.TRANSPARENT);
            // Runs after the defaults above, so subclasses can change the refresh and load-more
            // settings.
            this.setupList(this.rootView, this.listView, savedInstanceState);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // BaseStackFragment has already emptied the root at this point, so even a cached root is
        // rebuilt on the next onCreateView.
        super.onDestroyView();
        if (!this.isViewCacheable()) {
            this.rootView = null;
        }
    }
}
