/*
 * Toggles the action bar of the clicked installed-app row, closing it when it was already open,
 * and redraws the list.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

class InstalledItemToggleListener implements View.OnClickListener {

    final InstalledAdapter adapter;

    private final InstalledItemHolder holder;

    InstalledItemToggleListener(InstalledAdapter adapter, InstalledItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedPosition == this.holder.position) {
            adapter.selectedPosition = -1;
        } else {
            adapter.selectedPosition = this.holder.position;
        }
        adapter.notifyDataSetChanged();

        // For the last row, position 4 in a list of 5 items, the list jumps to that row, so its
        // opened bar is not left below the visible end.
        if (this.holder.position == adapter.getCount() -1 ) {
            adapter.listView.setSelection(this.holder.position);
        }
    }
}
