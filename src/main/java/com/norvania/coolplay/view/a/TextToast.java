package com.norvania.coolplay.view.a;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class TextToast implements ToastCallback {

    private final String text;

    TextToast(String text) {
        this.text = text;
    }

    @Override
    public void decorate(Toast toast, View view) {
        TextView tv = (TextView) view.findViewById(android.R.id.message);

        // Null or empty text leaves the toast's previous text and duration unchanged.
        if (!TextUtils.isEmpty(text)) {
            tv.setText(this.text);
            // Duration grows with length at 500 per character; a toast takes only SHORT (2000) or
            // LONG, so more than 4 characters show long.
            toast.setDuration(500 * text.length() > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
    }

}
