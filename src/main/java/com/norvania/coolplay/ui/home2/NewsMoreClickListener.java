/*
 * Opens the news tab screen when the clicked view has the next_more id; clicks from any other view
 * are ignored.
 */
package com.norvania.coolplay.ui.home2;

import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.news.NewsTabActivity;

class NewsMoreClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_more) {
            NewsTabActivity.start(v.getContext());
        }
    }
}
