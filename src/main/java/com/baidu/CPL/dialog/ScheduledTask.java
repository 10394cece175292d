/*
 * Runnable that resubmits a named task with its arguments to its queue each time it runs.
 * TaskHandler calls advance after each result, and advance either posts the task again after delay
 * or cancels it.
 */
package com.baidu.CPL.dialog;

class ScheduledTask implements Runnable {

    private boolean cancelled;

    private int runCount;

    private int totalRuns;

    private boolean stopped;

    int delay;

    private Object[] args;

    AbstractTaskQueue executor;

    String methodName;

    /**
     * With totalRuns 3, the first and second advance post another run and the third cancels, so
     * the task runs three times. A cancelled or stopped task does neither.
     */
    public void advance() {
        if (cancelled || stopped) {
            return;
        }
        runCount++;
        if (runCount < totalRuns) {
            executor.handler.postDelayed(this, delay);
        } else {
            executor.cancelDelayed(this);
        }
    }

    public void run() {
        executor.submitTask(methodName, this, args);
    }

}
