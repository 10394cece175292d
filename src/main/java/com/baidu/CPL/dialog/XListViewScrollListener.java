/*
 * Scroll listener for XListView that adds onScrollView, taking a View, to the standard AbsListView
 * scroll callbacks.
 */
package com.baidu.CPL.dialog;

import android.view.View;
import android.widget.AbsListView;

public interface XListViewScrollListener extends AbsListView.OnScrollListener {
    
    public void onScrollView(View view);

}
