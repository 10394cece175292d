/*
 * Posted by SearchActivity half a second after creation to focus the search_key view and toggle
 * the soft keyboard.
 */
package com.norvania.coolplay.ui.search;

import com.norvania.coolplay.R;

class FocusSearchRunnable implements Runnable {
    final SearchActivity activity;

    FocusSearchRunnable(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        this.activity.focusAndShowInput(this.activity, this.activity.findViewById(R.id.search_key));
    }
}
