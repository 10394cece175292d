/*
 * Carries one queued call from submission to delivery. The queue and the method name are known up
 * front, TaskItem fills in the result on the worker thread, and the handler reads it back through
 * the getters.
 */
package com.baidu.CPL.dialog;

/**
 * One submitted task of an AbstractTaskQueue: its name, parameters and, once run, its result,
 * which TaskHandler hands to the queue on the main thread.
 */
class CallbackMessage {

    final AbstractTaskQueue queue;
    ScheduledTask runnable;
    boolean runForMultipleTimes;
    String methodName;
    Object[] params;
    /**
     * Written on the worker thread before the message is posted, so the handler always sees it
     * already set.
     */
    Object result;

    CallbackMessage(AbstractTaskQueue queue) {
        this.queue = queue;
    }

    boolean shouldDeliver() {
        // Always true, so every finished task's result is handed on.
        return true;
    }

    Object getResult() {
        return result;
    }

    String getTag() {
        return methodName;
    }

    ScheduledTask getScheduledTask() {
        return runnable;
    }
}
