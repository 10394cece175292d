/*
 * Pairs each gift action with a drawable resource for its icon and a string resource for its
 * label, exposed as iconRes and textRes.
 */
package com.norvania.coolplay.view;

import com.norvania.coolplay.R;

public enum GiftAction {
    OBTAIN(R.drawable.gift_obtain,R.string.obtain),
    UES(R.drawable.gift_use,R.string.use);

    public int iconRes;
    public int textRes;

    GiftAction(int icon, int text) {
        iconRes = icon;
        textRes = text;
    }
}
