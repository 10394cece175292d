/*
 * Handles a tap on an AppStateView by passing the AppInfo stored as the view's tag to
 * AppStateView.handleAppAction, then forwarding the click to the view's own viewClickListener if
 * one is set.
 */
package com.norvania.coolplay.view;

import android.view.View;

import com.norvania.coolplay.model.AppInfo;

class AppStateClickListener implements View.OnClickListener {

    final AppStateView view;

    AppStateClickListener(AppStateView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AppInfo app = (AppInfo) view.getTag();
        AppStateView.handleAppAction(view.getContext(), app);
        if (view.viewClickListener != null) {
            view.viewClickListener.onClick(v);
        }
    }
}
