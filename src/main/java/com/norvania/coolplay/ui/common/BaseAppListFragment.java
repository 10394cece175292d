/*
 * List fragment for apps. It creates its adapter and download observer once and reattaches the
 * same adapter whenever the list view is rebuilt. The observer is registered only while the
 * fragment is resumed, which keeps rows in step with downloads. Subclasses fill the list in
 * initView, which runs only on the first setupList.
 */
package com.norvania.coolplay.ui.common;

import android.os.Bundle;
import android.view.View;

import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.baidu.tongbao.xlistview.XListView;

/**
 * 列表Fragment.
 */
public abstract class BaseAppListFragment extends BaseXListFragment {

    /**
     * Public so AppStatusListener can call notifyDataSetChanged on it.
     */
    public AppListAdapter adapter;
    private DownloadTaskObserver listener;
    protected XListView appListView;

    private DownloadTaskObserver createTaskObserver() {
        return new AppStatusListener(this);
    }

    protected abstract void initView(View view);

    @Override
    protected void setupList(View view, XListView listView, Bundle savedInstanceState) {
        this.appListView = listView;

        // A rebuilt list view gets the existing adapter back, so loaded items survive view
        // recreation.
        if (this.adapter == null) {
            this.appListView.setPullLoadEnable(true);
            this.listener = createTaskObserver();
            this.adapter = new AppListAdapter();
            initView(view);
        }

        this.appListView.setAdapter(this.adapter);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        this.appListView.setPullLoadEnable(enabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause. notifyDataSetChanged picks up state changes that
        // happened while the listener was unregistered.
        AppDownloadManager.getInstance().addListener(this.listener);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        AppDownloadManager.getInstance().removeListener(this.listener);
        super.onPause();
    }


}
