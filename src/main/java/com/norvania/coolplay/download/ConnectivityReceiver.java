/*
 * Forwards each connectivity broadcast, except the sticky replay, to the ConnectivityAwareTask it
 * was built with. Each call passes the receiving context, the current active network info and the
 * task's extras field.
 */
package com.norvania.coolplay.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Passes each connectivity change to its task, with the active network (null when offline).
 */
class ConnectivityReceiver extends BroadcastReceiver {
    private final ConnectivityAwareTask task;

    ConnectivityReceiver(ConnectivityAwareTask task) {
        this.task = task;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast replayed at registration is not a change.
        if (!isInitialStickyBroadcast()) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // extras is read at each broadcast, so the task sees any change made to the field
            // after the receiver was registered.
            task.onNetworkChanged(context, cm.getActiveNetworkInfo(), task.extras);
        }
    }
}
