/*
 * Turns a click on a hot keyword button into a search. The button's trimmed text becomes
 * searchKey, is added to history, is searched and is written into the action bar.
 */
package com.norvania.coolplay.ui.search;

import android.view.View;
import android.widget.TextView;

class KeywordClickListener implements View.OnClickListener {

    final SearchActivity activity;

    KeywordClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchKey = ((TextView) v).getText().toString().trim();
        activity.addHistory(activity.searchKey);
        activity.search(activity.searchKey);
        activity.actionBar.setSearchKey(activity.searchKey);
    }
}
