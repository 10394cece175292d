/*
 * Serves as the download button's view-click listener. It collapses the expanded row only if that
 * button's row is the one currently selected; otherwise nothing changes and no redraw is
 * requested.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    private final AppItemHolder holder;
    final AppUpdateAdapter adapter;

    CollapseClickListener(AppUpdateAdapter adapter, AppItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectedChild == holder.child && adapter.selectedGroup == holder.group) {
            adapter.selectedChild = -1;
            adapter.selectedGroup = -1;
            adapter.notifyDataSetChanged();
        }
    }


}
