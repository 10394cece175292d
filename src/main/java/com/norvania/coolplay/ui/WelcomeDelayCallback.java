/*
 * Once initialization finishes, waits out the rest of a 1500 ms splash measured from startTime and
 * then posts LaunchMainRunnable; it does nothing if the welcome activity is already finishing.
 */
package com.norvania.coolplay.ui;

import android.os.Handler;

import com.norvania.coolplay.download.InitCallback;

class WelcomeDelayCallback implements InitCallback {
    final WelcomeActivity activity;
    private final long startTime;

    WelcomeDelayCallback(WelcomeActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onComplete() {
        if (!this.activity.isFinishing()) {
            long endtime = System.currentTimeMillis();
            long spentTime = endtime - this.startTime;
            // If init took 400 ms the delay is 1100 ms; past 1500 ms the delay is negative and the
            // handler runs the task at once.
            long delay = 1500L - spentTime;
            Handler h = new Handler();
            Runnable r = new LaunchMainRunnable(this);
            h.postDelayed(r, delay);
        }
    }
}
