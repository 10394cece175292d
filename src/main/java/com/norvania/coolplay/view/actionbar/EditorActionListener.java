/*
 * Turns the keyboard's search action into a press of the owning search bar's search button.
 */
package com.norvania.coolplay.view.actionbar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final SearchBar owner;

    EditorActionListener(SearchBar owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The field stays null until setSearchClickListener runs, so before that the keyboard
            // search key does nothing.
            if (owner.searchListener != null) {
                owner.searchListener.onClick(owner.searchButton);
            }
        }

        return true;
    }

}
