/*
 * Caps the length of text fields and ends cut input with an ellipsis. It trims the incoming text
 * to the room left, never splits a surrogate pair, and drops the input when no room is left.
 */
package com.norvania.coolplay.ui.user.apps;

import android.text.InputFilter;
import android.text.Spanned;

public class EllipsizeLengthFilter implements InputFilter {

    private int maxLength;

    public EllipsizeLengthFilter(int maxLength) {
        super();
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        // Room left after the replaced range is removed. For example, max 6 with 4 characters kept
        // leaves 2, so inserting "abcde" gives "ab…".
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // Steps back one character so a high surrogate is not cut from its low half.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep).toString().concat("…");
        }
    }

}
