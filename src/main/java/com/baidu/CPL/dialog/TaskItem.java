/*
 * Worker-side half of a queued call. It runs the queue's background work, sends the filled-in
 * CallbackMessage to the queue's handler, and always unregisters itself afterwards.
 */
package com.baidu.CPL.dialog;

/**
 * Runs a queue's runInBackground on a worker thread and posts the result to the queue's handler.
 */
public class TaskItem implements Runnable {

    private final CallbackMessage message;
    private final Object[] params;
    private String methodName;

    TaskItem(CallbackMessage message, Object[] params) {
        this.message = message;
        this.params = params;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    @Override
    public void run() {
        AbstractTaskQueue queue = message.queue;
        try {
            message.result = queue.runInBackground(params);
            // Message what 2 carries the CallbackMessage to the handler, which delivers the result
            // on the main thread.
            queue.handler.obtainMessage(2, message).sendToTarget();
        } finally {
            // The finally runs even when runInBackground throws; then no message is posted, but
            // the task still leaves both lists and onTaskFinished is still called.
            queue.runningTasks.remove(this);
            // After this, findTask no longer returns the item.
            TaskPool.getInstance().finished(this);
            queue.onTaskFinished(message);
        }
    }
}
