/*
 * Hides the search result layout when the action bar's cancel is clicked; the next search() makes
 * it visible again.
 */
package com.norvania.coolplay.ui.search;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final SearchActivity activity;

    CancelClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultLayout.setVisibility(View.GONE);
    }
}
