/*
 * One-shot layout listener. On the first global layout it takes the header content's measured
 * height as the list's trigger height. It then removes itself and applies any start or stop
 * refresh state the list reports.
 */
package com.baidu.CPL.dialog;

import android.view.ViewTreeObserver;

import com.baidu.tongbao.xlistview.XListView;

public class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final XListView listView;

    public XListViewLayoutListener(XListView xListView) {
        this.listView = xListView;
    }

    @Override
    public void onGlobalLayout() {
        XListView.setTriggerHeight(this.listView,
                XListView.getHeaderContent(listView).getMeasuredHeight());
        // Removed right away so later layouts do not set the trigger height again; the header is
        // measured once, on the first layout pass.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // Both checks run independently, so when both report true, startRefresh runs first and
        // stopRefresh right after.
        if (XListView.isRefreshStarting(listView)) {
            listView.startRefresh();
        }
        if (XListView.isRefreshStopping(listView)) {
            listView.stopRefresh();
        }
    }

}
