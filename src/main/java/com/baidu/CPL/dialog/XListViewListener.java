/*
 * Callbacks an XListView owner implements to refresh its content or load more items; each is given
 * the list that called it.
 */
package com.baidu.CPL.dialog;

import com.baidu.tongbao.xlistview.XListView;

public interface XListViewListener {

    public void onRefresh(XListView xListView);

    public void onLoadMore(XListView xListView);

}
