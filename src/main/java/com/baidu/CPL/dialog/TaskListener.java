/*
 * Callback interface with one method that takes a TaskItem.
 */
package com.baidu.CPL.dialog;

/**
 * Told when a task of its queue starts running.
 */
public interface TaskListener {

    void addRunningTask(TaskItem taskItem);
}
