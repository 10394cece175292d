/*
 * Click handler that opens the download manager screen from the clicked view's own context.
 */
package com.norvania.coolplay.ui.home;

import android.view.View;

import com.norvania.coolplay.ui.user.ManagerActivity;

class ManagerClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    ManagerClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ManagerActivity.startDownloadManager(view.getContext());
    }
}
