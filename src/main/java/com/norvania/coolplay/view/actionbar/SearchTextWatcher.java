/*
 * Keeps SearchBar's cancel button and search key in step with its text field; only
 * afterTextChanged does anything, and the other two callbacks are empty.
 */
package com.norvania.coolplay.view.actionbar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.norvania.coolplay.R;

/**
 * Shows the cancel button only while the field holds text, and makes that text the search button's
 * key (the hint when the field is empty).
 */
class SearchTextWatcher implements TextWatcher {
    final SearchBar searchBar;

    SearchTextWatcher(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        searchBar.setCancelVisibility(TextUtils.isEmpty(s) ? SearchBar.GONE : SearchBar.VISIBLE);
        // TextUtils.isEmpty is true only for null or zero length, so text made only of spaces
        // still becomes the key instead of the hint.
        searchBar.searchButton.setTag(R.id.tag_name, TextUtils.isEmpty(s) ? searchBar.hint : s.toString());
    }
}
