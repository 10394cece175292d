/*
 * Toggles the selected row when the row content is tapped. Tapping the selected row clears the
 * selection, and tapping another row selects it. The list is then redrawn, and a row at the end of
 * its group is scrolled into view.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

class GroupItemClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final DownloadItemHolder holder;
    GroupItemClickListener(DownloadListAdapter adapter, DownloadItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Tapping the selected row clears the selection; tapping any other row selects it.
        if (adapter.selectedChildIndex == holder.child && adapter.selectedGroupIndex == holder.group) {
            adapter.selectedChildIndex = -1;
            adapter.selectedGroupIndex = -1;
        } else {
            adapter.selectedChildIndex = holder.child;
            adapter.selectedGroupIndex = holder.group;
        }
        // Redraw runs before the scroll so the opened action bar is measured.
        adapter.notifyDataSetChanged();
        // Only the last child of a group is scrolled, since its actions would appear below the
        // visible list.
        if (holder.child == adapter.getChildrenCount(holder.group) - 1) {
            adapter.listView.setSelectedChild(holder.group, holder.child, true);
        }
    }
}
