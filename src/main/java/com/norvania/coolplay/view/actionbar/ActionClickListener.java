/*
 * Routes action bar taps by view id to closing the screen, opening search with no key, or opening
 * the download manager; any other id is ignored.
 */
package com.norvania.coolplay.view.actionbar;

import android.app.Activity;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.search.SearchActivity;
import com.norvania.coolplay.ui.user.ManagerActivity;

class ActionClickListener implements View.OnClickListener {

    final NormalActionBar owner;

    ActionClickListener(NormalActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // This branch casts the view's context to Activity, so the bar must be inflated with an
        // Activity context.
        if (id == R.id.action_icon) {
            ((Activity) v.getContext()).finish();
        } else if (id == R.id.action_bar_search) {
            SearchActivity.start(v.getContext(), null);
        } else if (id == R.id.action_bar_download) {
            ManagerActivity.startDownloadManager(v.getContext());
        }
    }
}
