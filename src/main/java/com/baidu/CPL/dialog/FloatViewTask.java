/*
 * Timer job that, on each tick, posts 120 to show the floating view when the app is in front, no
 * excluded activity is on top and the manager is visible; otherwise it posts 121 to hide the view.
 */
package com.baidu.CPL.dialog;

import java.util.TimerTask;

class FloatViewTask extends TimerTask {

    final FloatViewManager manager;

    FloatViewTask(FloatViewManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.isAppInForeground(manager.appContext) && !manager.isDialogActivityOnTop(manager.appContext)
                && manager.visible) {
            if (manager.handler != null) {
                manager.handler.obtainMessage(120).sendToTarget();
            }
        } else {
            if (manager.handler != null) {
                manager.handler.obtainMessage(121).sendToTarget();
            }
        }
    }
}
