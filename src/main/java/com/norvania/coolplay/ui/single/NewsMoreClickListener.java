/*
 * Opens NewsTabActivity from the clicked view's context; NewsHolder attaches one to its "more"
 * button.
 */
package com.norvania.coolplay.ui.single;

import android.view.View;

import com.norvania.coolplay.ui.news.NewsTabActivity;

class NewsMoreClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        NewsTabActivity.start(v.getContext());
    }
}
