/*
 * Delivers task queue messages on the main thread. what 1 carries update values for onUpdate, and
 * what 2 carries a CallbackMessage whose result goes to onResult when it should be delivered.
 */
package com.baidu.CPL.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TaskHandler extends Handler {

    final AbstractTaskQueue executor;

    TaskHandler(AbstractTaskQueue executor) {
        super(Looper.getMainLooper());
        this.executor = executor;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            executor.onUpdate((Object[]) msg.obj);
        } else if (msg.what == 2) {
            CallbackMessage callbackMessage = (CallbackMessage) msg.obj;
            if (callbackMessage.shouldDeliver()) {
                executor.onResult(callbackMessage.getResult(), callbackMessage.getTag());
            }
            // advance runs whether or not the result was delivered, so a repeating task keeps
            // counting its runs either way.
            if (callbackMessage.runnable != null) { 
                callbackMessage.runnable.advance();
            }
        }
    }
}
