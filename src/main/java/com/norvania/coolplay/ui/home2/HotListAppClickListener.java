/*
 * Click handler for a hot-list item's download button. It passes the app fixed at construction,
 * with the clicked view's context, to AppStateView.handleAppAction.
 */
package com.norvania.coolplay.ui.home2;

import android.view.View;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.AppStateView;

class HotListAppClickListener implements View.OnClickListener {

    final HotListItemHolder holder;

    private final AppInfo app;

    HotListAppClickListener(HotListItemHolder holder, AppInfo app) {
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        AppStateView.handleAppAction(view.getContext(), app);
    }

}
