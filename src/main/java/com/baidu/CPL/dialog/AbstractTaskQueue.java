package com.baidu.CPL.dialog;

import android.os.Handler;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Used to handle the tasks and messages in another thread.
 * 
 */
public abstract class AbstractTaskQueue implements TaskListener {
	/**
	 * Guarded by this in onTaskFinished and in submitTask.
	 */
	private LinkedList<CallbackMessage> pendingRequests;
	ConcurrentLinkedQueue<TaskItem> runningTasks;
	private ConcurrentLinkedQueue<ScheduledTask> delayedTasks;
	private final int stateIdle = 1;
	private final int stateActive = 2;
	Handler handler;
	private String waitingTag = "";
	private String postTag = "";
	String runningTag = "";
	private boolean enqueueWhenBusy = true;
	private int maxConcurrentTasks;

	public abstract Object runInBackground(Object... params);

	/**
	 * Constructor
	 */
	public AbstractTaskQueue() {
		// Integer.MAX_VALUE effectively removes the concurrency limit.
		this(Integer.MAX_VALUE);
	}

	/**
	 * @param maxConcurrentTasks
	 *            max number of parallel concurrent tasks
	 * 
	 */
	public AbstractTaskQueue(int maxConcurrentTasks) {
		this.maxConcurrentTasks = maxConcurrentTasks;
		// Per-instance strings, prefixed with hashCode(), that serve as lock objects.
		waitingTag = hashCode() + "WAITING";
		postTag = hashCode() + "_POST";
		runningTag = hashCode() + "_RUNNING";
		handler = new TaskHandler(this);
		runningTasks = new ConcurrentLinkedQueue<TaskItem>();
		pendingRequests = new LinkedList<CallbackMessage>();
		delayedTasks = new ConcurrentLinkedQueue<ScheduledTask>();
	}
	
	private TaskItem findRunningTask(String methodName) {
		synchronized (runningTasks) {
			for (TaskItem item : runningTasks) {
				if (item.getMethodName() != null
						&& item.getMethodName().equals(methodName)) {
					return item;
				}
			}
			return null;
		}
	}

	/**
	 * Start a default task.
	 * @return
	 */
	public String start() {
		return submit(null, true, new Object[0]);
	}

	/**
	 * Invoke a asynchronous task in a seperate thread.
	 * 
	 * @param methodName
	 *            the tag of a task.
	 * @param params
	 *            a list of params pass to the task.
	 */
	public String submit(String methodName, boolean runForMultipleTimes,
			Object... params) {
		return submitTask(methodName, runForMultipleTimes, null, params);
	}

	/**
	 * Invoke a asynchronous task with the given tag
	 * 
	 * @param params
	 *            a list of params pass to the task.
	 * 
	 */
	public String submit(String key, Object... params) {
		return submit(key, true, params);
	}

	public synchronized void onProgress(Object... params) {

	}

	public void onUpdate(Object... progresses) {

	}

	/**
	 * Called before a task is submitted.
	 */
	public void onPrepare() {
	}

	/**
	 * Called when a task with given method name could not be started right away
	 * 
	 * @param methodName
	 *            name of the method
	 */
	public void onTaskNotStarted(String methodName, Object... params) {
	}

	/**
	 * Called when a queued task with given method name leaves the waiting list
	 * 
	 * @param methodName
	 * @param result
	 */
	public void onTaskDequeued(String methodName, Object... result) {
	}

	public void onResult(Object result, String methodName) {
	}
	
	String submitTask(String methodName, ScheduledTask runnable,
			Object... params) {
		return submitTask(methodName, true, runnable, params);
	}

	/**
	 * Submits a task, or queues it when too many tasks are running
	 * 
	 * @param methodName
	 */
	private synchronized String submitTask(String methodName,
			boolean runForMultipleTimes, ScheduledTask runnable,
			Object... params) {
		onPrepare();
		CallbackMessage cm = new CallbackMessage(this);
		if (methodName == null) {
			// An unnamed task gets its message's hash code as a name, which is returned to the
			// caller.
			methodName = String.valueOf(cm.hashCode());
		}
		cm.runnable = runnable;
		cm.runForMultipleTimes = runForMultipleTimes;
		cm.methodName = methodName;
		try {
			if (runningTasks.size() < maxConcurrentTasks) {
				// A single-run task is dropped without any callback if a task with that name is
				// running here or held by TaskPool.
				if (!runForMultipleTimes) {					
					if (findRunningTask(methodName) == null
							&& TaskPool.getInstance().findTask(methodName) == null) {
						TaskItem item = TaskPool.getInstance().createTask(methodName, cm,
								this, params);
						if (item != null) {
							item.setMethodName(methodName);
							runningTasks.add(item);
						} else {
							onTaskNotStarted(methodName, params);
						}
					}
				} else {
					TaskItem item = TaskPool.getInstance().createTask(methodName, cm,
							this, params);
					if (item != null) {
						item.setMethodName(methodName);
						runningTasks.add(item);
					} else {
						onTaskNotStarted(methodName, params);
					}
				}
			} else {
				// At capacity, onTaskNotStarted fires whether or not the request was queued.
				if (this.enqueueWhenBusy) {
					cm.params = params;
					pendingRequests.add(cm);
				}
				onTaskNotStarted(methodName, params);
			}
		} catch (Exception ex) {
			// Errors are reported, not thrown; the name is still returned.
			ErrorReporter.report(this, ex);
		}
		return methodName;
	}

	/**
	 * Called when a task is ended
	 */
	void onTaskFinished(CallbackMessage cm) {
		synchronized (this) {
			if (pendingRequests.size() > 0 && this.enqueueWhenBusy) {
				// Waiting requests are taken first in, first out, one per finished task.
				cm = pendingRequests.remove(0);
				// A plain request is resubmitted at once; a scheduled one is posted after its
				// delay.
				if (cm.runnable == null) {
					submitTask(cm.methodName, cm.runForMultipleTimes, cm.runnable, cm.params);
				} else {
					postDelayed(cm.runnable);
				}
				onTaskDequeued(cm.methodName, cm.params);
			}
			if (!this.enqueueWhenBusy) {
				postDelayed(cm.getScheduledTask());
			}
		}
	}

	/**
	 * remove a posted runnable when it has not been executed.
	 * 
	 * @param runnable
	 */
	void cancelDelayed(ScheduledTask runnable) {
		synchronized (postTag) {
			handler.removeCallbacks(runnable);
			delayedTasks.remove(runnable);
		}
	}

	/**
	 * Posts the runnable to the handler after its delay
	 * 
	 * @param runnable
	 *            the runnable posted
	 * @return tag
	 */
	private String postDelayed(ScheduledTask runnable) {
		handler.postDelayed(runnable, runnable.delay);
		return runnable.methodName;
	}

	/**
	 * Adds a task to the running tasks.
	 */
	@Override
	public synchronized void addRunningTask(TaskItem taskItem) {
		runningTasks.add(taskItem);
	}
}
