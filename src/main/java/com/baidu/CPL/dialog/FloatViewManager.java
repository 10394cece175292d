/*
 * A process-wide singleton that owns a floating view, a main-looper handler and a Timer. start()
 * checks permissions, marks the view as showing, posts a show message and schedules a check task
 * that runs every second. That task, pause() and resume() post visibility messages, so every
 * change to the view runs on the main thread through FloatViewHandler. stop() clears the
 * singleton, cancels the timer and hides the view, so the next getInstance builds a fresh manager.
 */
package com.baidu.CPL.dialog;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tongbao.floatview.FloatView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatViewManager {

    public static String FLOAT_VIEW_TAG = "float_view";

    /**
     * 请不要修改这里的类名名称
     */
    private static final String[] excludedActivities = { "com.baidu.tongbao.DialogActivity" };

    Context context;
    Context appContext;
    FloatView floatView;
    /**
     * Set by start() and cleared by stop(); a second start() while it is true returns at once.
     */
    private boolean showing = false;
    /**
     * Cleared by pause() and set by resume(); the timer task shows the view only while this is
     * true.
     */
    boolean visible = true;
    private TimerTask checkTask;
    private Timer timer;
    Handler handler;
    /**
     * volatile so the double-checked read in getInstance sees a fully built manager.
     */
    private static volatile FloatViewManager instance;

    /**
     * Keeps both the given context and its application context; the view, preferences and
     * permission checks use the application context.
     */
    private FloatViewManager(Context context) {
            this.context = context;
            appContext = context.getApplicationContext();
            initHandler();
            initFloatView();
            initTimer();
    }

    /**
     * The unsynchronized check skips the lock once an instance exists, and the second check inside
     * the lock stops two threads from both constructing one. The context matters only on the first
     * call, or on the first call after stop() cleared the instance.
     */
    public static FloatViewManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the first entry of getRunningTasks is compared with this app's package name; an empty
     * list counts as not in the foreground.
     */
    final boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (!taskInfo.isEmpty()) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the top activity of the first running task has a class name listed in
     * excludedActivities; the timer hides the view in that case.
     */
    final boolean isDialogActivityOnTop(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (!taskInfo.isEmpty()) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
            String activity = topActivity.getClassName();
            for (String excludedActivity : excludedActivities) {
                if (excludedActivity.equals(activity)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the check task and the Timer only when they are missing; the schedule itself is set
     * later in start().
     */
    private void initTimer() {
        if (checkTask == null) {
            checkTask = new FloatViewTask(this);
        }
        if (timer == null) {
            timer = new Timer();
        }
    }

    /**
     * Both the overlay permission and the task-list permission must be granted; start() and stop()
     * do nothing otherwise.
     */
    private boolean hasOverlayPermission() {
        int result = appContext.checkCallingOrSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW);
        if (result == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        result = appContext.checkCallingOrSelfPermission("android.permission.GET_TASKS");
        if (result == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        return true;
    }

    private void initFloatView() {
        floatView = new FloatView(appContext);
        Drawable drawable = ResourceLoader.getDrawable(appContext, "tongbao_cat_x");
        floatView.setBackgroundDrawable(drawable);
        floatView.setOnClickListener(new FloatViewClickListener(this));
    }

    private void initHandler() {
        handler = new FloatViewHandler(this, Looper.getMainLooper());
    }

    /**
     * Reads a persisted flag that defaults to true and writes false the first time, so only the
     * very first call across app runs returns true; commit() writes synchronously.
     */
    final boolean consumeFirstRun() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("flowview_share", Context.MODE_PRIVATE);
        boolean isFirstSetPosition = sharedPreferences.getBoolean("first_set_position", true);
        if (isFirstSetPosition) {
            Editor edit = sharedPreferences.edit();
            edit.putBoolean("first_set_position", false);
            edit.commit();
        }
        return isFirstSetPosition;
    }

    public synchronized void start() {
        // When the FloatViewManager#stop() had been called, the instance will
        // be set up null, but the instance of this FloatViewManager may
        // hold by the other objects, then call this method may cause a NPE.
        if (!hasOverlayPermission()) {
            return;
        }
        if (!showing) {
            showing = true;
        } else {
            return;
        }
        // Code 110 makes the handler call show() on the main thread.
        handler.obtainMessage(110).sendToTarget();
        try {
            // A zero value is taken to mean the task has never been scheduled; scheduling the same
            // TimerTask twice makes Timer throw, which the catch below absorbs. Once scheduled,
            // the check runs at once and then every 1000 ms.
            if (checkTask.scheduledExecutionTime() == 0) {
                timer.schedule(checkTask, 0, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void stop() {
        if (!hasOverlayPermission()) {
            return;
        }
        // With the singleton cleared, the next getInstance builds a new manager with its own view
        // and timer.
        if (instance != null) {
            instance = null;
        }
        if (checkTask != null) {
            // Cancelling the task and the timer stops any further visibility checks from posting
            // messages.
            checkTask.cancel();
            checkTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (floatView != null) {
            floatView.hide();
            showing = false;
            // Code 111 hides the view on the main thread and then clears floatView, after which
            // every handler case skips it.
            handler.obtainMessage(111).sendToTarget();
        }
    }

    /**
     * visible is set before posting 120 so the next timer tick, if the app is in front, keeps the
     * view shown instead of hiding it.
     */
    public void resume() {
        if (handler != null) {
            visible = true;
            handler.obtainMessage(120).sendToTarget();
        }
    }

    /**
     * While visible is false the timer keeps posting 121, so the view stays gone until resume().
     */
    public void pause() {
        if (handler != null) {
            visible = false;
            handler.obtainMessage(121).sendToTarget();
        }
    }
}
