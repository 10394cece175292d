/*
 * Animates a stretched scroll back to rest. Each message with what 1 moves the view's
 * releaseScrollY toward zero by bounceStep, scrolls content there, and reposts itself after 20 ms
 * until the offset reaches 0 or releasing becomes false.
 */
package com.norvania.coolplay.view;

import android.os.Handler;
import android.os.Message;

class StretchScrollHandler extends Handler {

    final StretchScrollView view;

    StretchScrollHandler(StretchScrollView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (1 == msg.what && view.releaseScrollY != 0 && view.releasing) {
            this.view.releaseScrollY -= view.bounceStep;

            // Snaps to 0 when a step overshoots; for example, an offset of 30 with a step of 40
            // would give -10 and is set to 0.
            if ((view.bounceStep < 0 && view.releaseScrollY > 0)
                    || (view.bounceStep > 0 && view.releaseScrollY < 0)) {
                view.releaseScrollY = 0;
            }

            view.content.scrollTo(0, view.releaseScrollY);
            sendEmptyMessageDelayed(1, 20);
        }
    }
}
