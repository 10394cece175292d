/*
 * Searches the key stored on the clicked view under R.id.tag_name, adding it to history first; a
 * null or empty key is left out of history.
 */
package com.norvania.coolplay.ui.search;

import android.view.View;

import com.norvania.coolplay.R;

class SearchKeyClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchKeyClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchKey = (String) v.getTag(R.id.tag_name);
        activity.addHistory(activity.searchKey);
        activity.search(activity.searchKey);
    }
}
