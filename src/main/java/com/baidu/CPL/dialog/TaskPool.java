/*
 * Process-wide singleton that runs every submitted TaskItem on a shared cached thread pool and
 * keeps the running items in a concurrent list. createTask adds each item before executing it, and
 * TaskItem removes itself through finished when done. findTask therefore sees exactly the items
 * that were submitted and have not yet finished.
 */
package com.baidu.CPL.dialog;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads of every AbstractTaskQueue, and the tasks they are running.
 */
public class TaskPool {

    private static TaskPool instance;

    /**
     * Threads are created as needed and reused when idle, with no upper limit, so a task never
     * waits for a free worker.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Concurrent, because workers remove items while other threads search the list.
     */
    private final ConcurrentLinkedQueue<TaskItem> tasks = new ConcurrentLinkedQueue<TaskItem>();

    public static synchronized TaskPool getInstance() {
        // Created lazily under the class lock, so concurrent first calls share one pool.
        if (instance == null) {
            instance = new TaskPool();
        }
        return instance;
    }

    public TaskItem findTask(String methodName) {
        for (TaskItem item : tasks) {
            // Returns the first item whose name matches; a null argument throws, and items whose
            // name was never set never match.
            if (methodName.equals(item.getMethodName())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Starts the task at once and returns it.
     */
    TaskItem createTask(String methodName, CallbackMessage message, TaskListener listener, Object[] params) {
        TaskItem item = new TaskItem(message, params);
        // Added before execute, so even a task that finishes at once finds itself in the list to
        // remove.
        tasks.add(item);
        executor.execute(item);
        return item;
    }

    void finished(TaskItem item) {
        tasks.remove(item);
    }
}
