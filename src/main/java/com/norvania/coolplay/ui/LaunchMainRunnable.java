/*
 * Runs after the welcome delay and, unless the guide is showing, opens MainActivity and finishes
 * the welcome screen; when the guide is showing, leaving is left to the guide's last-page click.
 */
package com.norvania.coolplay.ui;

import android.app.Activity;
import android.content.Intent;

class LaunchMainRunnable implements Runnable {
    final WelcomeDelayCallback callback;

    LaunchMainRunnable(WelcomeDelayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 如果为true显示app引导页
        if (!callback.activity.showGuide) {
            Activity activity = this.callback.activity;
            Intent i = new Intent(activity, MainActivity.class);
            this.callback.activity.startActivity(i);
            activity.finish();
        }
    }
}
