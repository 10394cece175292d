/*
 * Toast callback that fills the standard message view with a string resource, looked up through
 * that view's context on each decorate, and picks the duration from the text length.
 */
package com.norvania.coolplay.view.a;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class ResourceToast implements ToastCallback {

    private final int resId;

    ResourceToast(int resId) {
        this.resId = resId;
    }

    @Override
    public void decorate(Toast toast, View view) {
        TextView tv = (TextView) view.findViewById(android.R.id.message);
        String text = tv.getContext().getResources().getString(resId);

        // An empty string leaves both the shown text and the toast's current duration as they
        // were.
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
            // Same rule as TextToast: 500 per character, so 6 characters give 3000 and show long.
            toast.setDuration(500 * text.length() > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
    }
}
