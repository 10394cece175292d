package com.norvania.coolplay.view.actionbar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Shows the cancel button only while the field holds text.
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
    }
}
