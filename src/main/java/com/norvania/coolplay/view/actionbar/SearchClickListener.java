/*
 * Handles taps from a SearchBar: cancel clears the field and forwards to the bar's cancel
 * listener; any other view searches with the typed text, or with the hint when the text is empty.
 */
package com.norvania.coolplay.view.actionbar;

import android.text.TextUtils;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.search.SearchActivity;

class SearchClickListener implements View.OnClickListener {

    final SearchBar owner;

    SearchClickListener(SearchBar owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            owner.setText("");
            if (owner.cancelListener != null) {
                owner.cancelListener.onClick(v);
            }

            return;
        }

        String key = owner.getText();
        if (TextUtils.isEmpty(key)) {
            key = owner.hint;
        }

        // If both the text and the hint are empty, no search starts.
        if (!TextUtils.isEmpty(key)) {
            SearchActivity.start(v.getContext(), key);
        }
    }
}
