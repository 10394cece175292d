/*
 * Reruns a past search when a history row is clicked. The row's tag is the TextView stored by
 * SearchHistoryAdapter, and its trimmed text becomes searchKey, is searched and is shown in the
 * action bar.
 */
package com.norvania.coolplay.ui.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    HistoryItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView keyText = (TextView) view.getTag();
        // History is not touched here, since the clicked key is already in it.
        activity.searchKey = keyText.getText().toString().trim();
        activity.search(activity.searchKey);
        activity.actionBar.setSearchKey(activity.searchKey);
    }
}
