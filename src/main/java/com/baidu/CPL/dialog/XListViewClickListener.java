/*
 * Click listener that asks the given XListView to load more items through XListView's static
 * triggerLoadMore.
 */
package com.baidu.CPL.dialog;

import android.view.View;

import com.baidu.tongbao.xlistview.XListView;

public class XListViewClickListener implements View.OnClickListener {

    final XListView listView;

    public XListViewClickListener(XListView xListView) {
        this.listView = xListView;
    }

    @Override
    public void onClick(View v) {
        XListView.triggerLoadMore(this.listView);
    }
}
