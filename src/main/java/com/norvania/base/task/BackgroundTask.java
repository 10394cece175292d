/*
 * Runs doInBackground on one cached thread pool shared by every subclass, then posts the result to
 * onPostExecute through a single Handler on the main looper. publishProgress sends values to
 * onProgressUpdate along the same main-thread route. The pool and handler are static, so all
 * instances share them. No state links one run to another, which lets the same instance run
 * several times at once.
 */
package com.norvania.base.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：doInBackground 在线程池中执行，onProgressUpdate 与 onPostExecute 在主线程回调。
 * 同一实例可以重复执行，也可以同时执行多次。
 */
public abstract class BackgroundTask {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    /**
     * The Handler is created on first use under the class lock, so callers on any thread all get
     * the one main-looper instance.
     */
    private static synchronized Handler handler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public abstract Object doInBackground(Object... params);

    public void onPostExecute(Object result, String name) {
    }

    public void onProgressUpdate(Object... values) {
    }

    public void publishProgress(final Object... values) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    public void execute(final String name, final Object... params) {
        // Resolved on the calling thread before the job is queued, so the worker thread only posts
        // to it and never takes the class lock.
        final Handler h = handler();
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground(params);
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result, name);
                    }
                });
            }
        });
    }

    public void start() {
        // Runs with a null name and an empty params array.
        execute(null);
    }

    public void start(String name, boolean flag, Object... params) {
        execute(name, params);
    }
}
