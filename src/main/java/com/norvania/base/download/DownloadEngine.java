/*
 * Every bookkeeping step runs under the engine's monitor, over a map of Task objects keyed by URL.
 * Each task's volatile state is the only signal between the public calls and the task's own
 * download thread. Pausing or removing a task sets its state and closes its connection, and the
 * thread notices and unwinds. Every thread ends in finish, which drops completed tasks and starts
 * waiting ones, so the running count and the queue stay consistent.
 */
package com.norvania.base.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.CPL.dialog.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The download engine: HTTP downloads into a folder under external storage, at most a set number
 * at once (the rest wait in order), resumed with a Range request from the partial file
 * ("name.tmp") after a pause or a failure. Events go to the listeners on the main thread.
 * Error codes are those of constant/DownloadError.
 */
public class DownloadEngine {
    /**
     * Codes passed to DownloadListener.onError; each one is chosen by a specific check in
     * download.
     */
    public static final int ERROR_SERVICE = 1, UNKNOWN_TOTAL_SIZE = 2, NOT_ENOUGH_SPACE = 4, UNREADABLE_FILE_BLOCK = 5, NETWORK_DISCONNECTED = 6;
    /**
     * Task life cycle: WAITING until a slot frees, RUNNING while its thread owns the transfer,
     * ENDED after an error or completion, and PAUSED or REMOVED when stopped from outside.
     */
    private static final int WAITING = 0, RUNNING = 1, PAUSED = 2, ENDED = 3, REMOVED = 4;
    private static final String DEFAULT_DIRECTORY = "coolgames/download";

    private static DownloadEngine instance;

    /**
     * Bound to the main looper, so every listener event and notification runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();
    /** Known tasks by URL, in the order they were added; finished ones leave. */
    private final Map<String, Task> tasks = new LinkedHashMap<String, Task>();
    /**
     * Default of three downloads at once; progress events default to one per 1000 ms.
     */
    private int maxTasks = 3;
    private int interval = 1000;
    private boolean logEnabled;
    private String directory = DEFAULT_DIRECTORY;

    public static synchronized DownloadEngine getInstance() {
        if (instance == null) {
            instance = new DownloadEngine();
        }
        return instance;
    }

    private DownloadEngine() {
    }

    /**
     * Per-download state shared between callers holding the engine lock and the task's own thread;
     * the volatile fields are the ones that thread reads while it runs.
     */
    private static class Task {
        final Context context;
        final String url, fileName;
        final boolean overwrite, notify;
        /** The thread of the earlier task for this URL, which must end before this one writes. */
        final Thread previous;
        volatile int state = WAITING;
        /**
         * Set by the download thread once the connection is opened and cleared when the thread
         * ends; disconnect reads it to abort a blocked read.
         */
        volatile HttpURLConnection connection;
        Thread thread;
        /**
         * Touched only on the main thread; it chooses between the first and the later notification
         * callbacks.
         */
        boolean notified;
        /** Set when the file is complete; the task then leaves the list. */
        volatile boolean completed;

        Task(Context context, String url, String fileName, boolean overwrite, boolean notify, Thread previous) {
            this.context = context;
            this.url = url;
            this.fileName = fileName;
            this.overwrite = overwrite;
            this.notify = notify;
            this.previous = previous;
        }
    }

    /** A log flag only; downloads run either way. */
    public void setEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Milliseconds between two progress events of a task. */
    public void setInterval(int ms) {
        interval = ms;
    }

    /** The download folder, relative to external storage; null or empty gives the default. */
    public void setDirectory(String dir) {
        directory = dir == null || dir.length() == 0 ? DEFAULT_DIRECTORY : dir;
    }

    /** Absolute path of the download folder, ending with "/". */
    public String getDownloadDir(Context context) {
        // The external storage root, a slash, the folder and a trailing slash; by default that is
        // the root followed by "/coolgames/download/".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + directory + "/";
    }

    /** New maximum of tasks at once; waiting tasks start if it grew. */
    public synchronized void onDownloadCountChanged(int max) {
        // A smaller maximum stops nothing already running; it only holds waiting tasks back until
        // the count drops below it.
        maxTasks = max;
        startWaiting();
    }

    public synchronized void addListener(final DownloadListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
            // The event filters on the new listener, so only that listener receives onInit, on the
            // main thread after this call returns.
            post(new Event() {
                void run(DownloadListener each) {
                    if (each == l) each.onInit();
                }
            });
        }
    }

    public void addTask(Context context, String url, String fileName, boolean overwrite) {
        // Same as startDownload, without a notification.
        startDownload(context, url, fileName, overwrite, false, false);
    }

    /**
     * addTask with a progress notification when notify is set. A URL that is running reports
     * onPrepare, one that waits reports onWaiting(url, true); otherwise the task starts, or waits
     * when the maximum is reached. A paused or failed task goes on from its partial file.
     */
    public synchronized void startDownload(Context context, final String url, String fileName, boolean overwrite, boolean notify, boolean unused) {
        // The application context is kept, so tasks that outlive an activity do not hold on to it.
        final Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Task old = tasks.get(url);
        if (old != null && old.state == RUNNING) {
            post(new Event() {
                void run(DownloadListener l) {
                    l.onPrepare(ctx, url);
                }
            });
            return;
        }
        if (old != null && old.state == WAITING) {
            post(new Event() {
                void run(DownloadListener l) {
                    l.onWaiting(url, true);
                }
            });
            return;
        }
        // Any other state, such as paused or ended after an error, gets a fresh Task. It inherits
        // the old thread so it can join that thread before touching the same partial file.
        Task task = new Task(ctx, url, fileName, overwrite, notify, old == null ? null : old.thread);
        tasks.put(url, task);
        // With the default maximum of 3 and three tasks running, a fourth URL waits and reports
        // onWaiting(url, false) until a slot frees.
        if (countRunning() < maxTasks) {
            start(task);
        } else {
            post(new Event() {
                void run(DownloadListener l) {
                    l.onWaiting(url, false);
                }
            });
        }
    }

    /** Starts a waiting task now. */
    public synchronized void startTask(String url) {
        Task task = tasks.get(url);
        if (task != null && task.state == WAITING) {
            start(task);
        }
    }

    /** Pauses the tasks of these URLs; each reports onPause once its transfer has stopped. */
    public synchronized void pauseTasks(Context context, String[] urls) {
        for (String url : urls) {
            final Task task = tasks.get(url);
            // Only waiting and running tasks can be paused; other URLs are skipped silently.
            if (task == null || task.state != WAITING && task.state != RUNNING) {
                continue;
            }
            // A running task reports onPause from its own thread, with the partial size, after its
            // transfer unwinds; a waiting task has no thread, so it reports 0 here.
            boolean running = task.state == RUNNING;
            task.state = PAUSED;
            if (running) {
                disconnect(task);
            } else {
                post(new Event() {
                    void run(DownloadListener l) {
                        l.onPause(task.context, task.url, 0, "paused");
                    }
                });
            }
        }
        // Paused tasks no longer count as running, so waiting ones may start at once, even while
        // the paused threads are still shutting down.
        startWaiting();
    }

    /** Stops and forgets the task of this URL and deletes its files. */
    public synchronized void removeTask(Context context, final String url) {
        // The task leaves the map at once, so finish leaves the map alone for it and a later
        // startDownload for the URL creates a fresh task.
        Task task = tasks.remove(url);
        if (task != null) {
            task.state = REMOVED;
            disconnect(task);
            // The files are deleted now; the download thread deletes the partial file again when
            // it sees REMOVED, since it may still have been writing.
            deleteFiles(getDownloadDir(task.context) + task.fileName);
            startWaiting();
        }
        // onRemoved is posted even when no task had this URL.
        post(new Event() {
            void run(DownloadListener l) {
                l.onRemoved(url);
            }
        });
    }

    /** Deletes a downloaded file (and its partial file), stopping a task that writes it. */
    public synchronized void removeFile(Context context, String path) {
        // Iterates over a copy, because matching tasks are removed from the map inside the loop.
        for (Task task : new ArrayList<Task>(tasks.values())) {
            // Matches on the full path: the download folder plus the file name.
            if (path.equals(getDownloadDir(task.context) + task.fileName)) {
                tasks.remove(task.url);
                task.state = REMOVED;
                disconnect(task);
            }
        }
        // The file and its ".tmp" are deleted whether or not a task was writing them.
        deleteFiles(path);
        startWaiting();
    }

    private void deleteFiles(String path) {
        new File(path).delete();
        // File.delete returns false for a missing file, so both calls are harmless when nothing is
        // there.
        new File(path + ".tmp").delete();
    }

    private void disconnect(final Task task) {
        // Null before the thread connects and after it ends; such a task stops on its own when it
        // checks its state.
        final HttpURLConnection connection = task.connection;
        if (connection != null) {
            // disconnect may touch the network, which Android forbids on the main thread.
            new Thread() {
                public void run() {
                    connection.disconnect();
                }
            }.start();
        }
    }

    /**
     * Counts by state, so paused or removed tasks whose threads are still unwinding do not hold a
     * slot.
     */
    private int countRunning() {
        int count = 0;
        for (Task task : tasks.values()) {
            if (task.state == RUNNING) {
                count++;
            }
        }
        return count;
    }

    /**
     * Starts waiting tasks in insertion order. The count is taken afresh on each round because
     * start changes it, and every caller already holds the engine lock.
     */
    private void startWaiting() {
        for (Task task : tasks.values()) {
            if (countRunning() >= maxTasks) {
                break;
            }
            if (task.state == WAITING) {
                start(task);
            }
        }
    }

    private void start(final Task task) {
        // Marked running before the thread starts, so countRunning includes the task at once.
        task.state = RUNNING;
        task.thread = new Thread("download") {
            public void run() {
                try {
                    // Waits for an earlier thread on the same URL to end, so two threads never
                    // write the same partial file.
                    if (task.previous != null) {
                        task.previous.join();
                    }
                    download(task);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; download is skipped, but finish still runs.
                    Thread.currentThread().interrupt();
                } finally {
                    // Always runs, so every started thread releases its slot and gives waiting
                    // tasks their turn.
                    finish(task);
                }
            }
        };
        task.thread.start();
    }

    private synchronized void finish(Task task) {
        // Only a task still running becomes ENDED; PAUSED and REMOVED keep their state so later
        // calls can tell them apart.
        if (task.state == RUNNING) {
            task.state = ENDED;
        }
        // A completed task leaves the map only if the map still holds this very task and not a
        // newer one for the URL. Failed tasks stay as ENDED, so startDownload can resume them.
        if (task.completed && tasks.get(task.url) == task) {
            tasks.remove(task.url);
        }
        startWaiting();
    }

    /** Runs on the task's own thread. */
    private void download(final Task task) {
        final Context ctx = task.context;
        final File dir = new File(getDownloadDir(ctx));
        final File file = new File(dir, task.fileName);
        final File temp = new File(dir, task.fileName + ".tmp");
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            // Catches a pause or a removal that happened between start and this point.
            if (task.state != RUNNING) {
                return; // paused or removed before it began
            }
            // Deletes both the finished file and the partial one, so the download starts from
            // zero.
            if (task.overwrite) {
                deleteFiles(file.getPath());
            }
            // An existing complete file ends the task as completed, with no network access at all.
            if (file.isFile()) {
                task.completed = true;
                post(new Event() {
                    void run(DownloadListener l) {
                        l.onFileExists(ctx, task.url, file.getPath());
                    }
                });
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(ctx)) {
                error(task, NETWORK_DISCONNECTED, "no network");
                return;
            }
            dir.mkdirs();
            post(new Event() {
                void run(DownloadListener l) {
                    l.onStart(ctx, task.url, file.getPath());
                }
            });
            // The resume point is the partial file's length; File.length gives 0 when there is no
            // partial file.
            long done = temp.length();
            HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
            task.connection = connection;
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(30000);
            // With 400 bytes already on disk, the request sends "Range: bytes=400-".
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                error(task, ERROR_SERVICE, "HTTP " + status);
                return;
            }
            // Only 206 Partial Content keeps the offset. A 200 carries the whole file, so done
            // falls to 0 and setLength below truncates the partial file.
            if (status != HttpURLConnection.HTTP_PARTIAL) {
                done = 0; // the server sent the whole file
            }
            // The length of this response only, which is the remaining bytes when resuming;
            // URLConnection gives -1 when the length is unknown or above Integer.MAX_VALUE.
            long length = connection.getContentLength();
            if (length < 0) {
                error(task, UNKNOWN_TOTAL_SIZE, "no content length");
                return;
            }
            // Only the bytes still to come are compared with the free space.
            if (dir.getUsableSpace() < length) {
                error(task, NOT_ENOUGH_SPACE, "needs " + length + " bytes");
                return;
            }
            // With 400 bytes on disk, a 206 response of 600 gives a total of 1000; a 200 response
            // of 1000 gives done 0 and a total of 1000.
            final long total = done + length;
            out = new RandomAccessFile(temp, "rw");
            // Cuts off anything past the resume point, and writing continues from there.
            out.setLength(done);
            out.seek(done);
            in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            // last starts at 0, so the first chunk always reports progress. start marks the bytes
            // present before this session, so the speed counts only new bytes.
            long begin = System.currentTimeMillis(), last = 0, start = done;
            int read;
            // The state is checked before every read, so a pause or a removal ends the loop at the
            // next chunk even without an I/O error.
            while (task.state == RUNNING && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                long now = System.currentTimeMillis();
                // Throttles progress to one event per interval, and sends none after a pause or a
                // removal.
                if (now - last >= interval && task.state == RUNNING) {
                    last = now;
                    // Speed in bytes per second for this session; Math.max avoids dividing by
                    // zero. 512000 new bytes after 2000 ms give 256000.
                    progress(task, done, total, (done - start) * 1000f / Math.max(1, now - begin));
                }
            }
            // A stopped task skips completion; its partial file stays for a later resume unless
            // the task was removed.
            if (task.state == RUNNING) {
                // A stream that ends early, e.g. at 900 of 1000 bytes, is an error, and the 900
                // bytes stay for the next resume.
                if (done != total) {
                    error(task, UNREADABLE_FILE_BLOCK, "got " + done + " of " + total + " bytes");
                    return;
                }
                // Closed before the rename, and nulled so the finally does not close it a second
                // time.
                out.close();
                out = null;
                if (!temp.renameTo(file)) {
                    // A failed rename is reported with the code NOT_ENOUGH_SPACE.
                    error(task, NOT_ENOUGH_SPACE, "cannot write " + file);
                    return;
                }
                task.completed = true;
                // A final event at 100 percent with speed 0, which makes the remaining time 0 as
                // well.
                progress(task, done, total, 0);
                endNotification(task);
                post(new Event() {
                    void run(DownloadListener l) {
                        l.onComplete(ctx, task.url, task.fileName, file.getPath());
                    }
                });
                log("complete " + task.url);
            }
        } catch (IOException e) {
            // Pausing or removing closes the connection, which surfaces here as an IOException.
            // Only a task still running reports it, as ERROR_SERVICE when the network is up and
            // NETWORK_DISCONNECTED when it is not.
            if (task.state == RUNNING) {
                error(task, NetworkUtil.isNetworkAvailable(ctx) ? ERROR_SERVICE : NETWORK_DISCONNECTED, String.valueOf(e));
            }
        } finally {
            close(out);
            close(in);
            // Cleared so that later disconnect calls find nothing to close.
            task.connection = null;
            if (task.state == REMOVED) {
                // Deletes the partial file again, since the thread may have written to it after
                // removeTask's delete.
                temp.delete();
            } else if (task.state == PAUSED) {
                // A paused task reports how much is on disk, which is the offset its next start
                // resumes from.
                final long size = temp.length();
                endNotification(task);
                post(new Event() {
                    void run(DownloadListener l) {
                        l.onPause(ctx, task.url, size, "paused");
                    }
                });
            }
        }
    }

    private void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // nothing to do
        }
    }

    private void progress(final Task task, final long done, final long total, final float speed) {
        // Percent of the whole file, e.g. 250 of 1000 bytes gives 25.0. The remaining time is
        // (total - done) / speed seconds, and 0 when speed is 0.
        final float percent = total > 0 ? done * 100f / total : 0;
        post(new Event() {
            void run(DownloadListener l) {
                l.onProgress(task.context, task.url, task.fileName, percent, done, total, speed, speed > 0 ? (long) ((total - done) / speed) : 0);
            }
        });
        if (task.notify) {
            // The notification is built and shown on the main thread, separately from the listener
            // event.
            handler.post(new Runnable() {
                public void run() {
                    showNotification(task, (int) percent);
                }
            });
        }
    }

    /** Main thread: posts the task's progress notification, telling the listeners. */
    private void showNotification(Task task, int percent) {
        final Notification notification = new Notification.Builder(task.context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(task.fileName)
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .build();
        List<DownloadListener> copy;
        synchronized (this) {
            copy = new ArrayList<DownloadListener>(listeners);
        }
        for (DownloadListener l : copy) {
            // Listeners get onNotification for a task's first notification and onFileNotification
            // for every later one.
            if (task.notified) {
                l.onFileNotification(task.context, task.url, task.fileName, notification);
            } else {
                l.onNotification(task.context, task.url, notification);
            }
        }
        task.notified = true;
        NotificationManager nm = (NotificationManager) task.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The URL's hash is the notification id, so each URL updates a single notification and
        // endNotification can cancel it.
        nm.notify(task.url.hashCode(), notification);
    }

    private void endNotification(final Task task) {
        if (task.notify) {
            handler.post(new Runnable() {
                public void run() {
                    NotificationManager nm = (NotificationManager) task.context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(task.url.hashCode());
                }
            });
        }
    }

    private void error(final Task task, final int code, final String reason) {
        log("error " + code + " " + reason + " " + task.url);
        // An error also removes the task's progress notification.
        endNotification(task);
        post(new Event() {
            void run(DownloadListener l) {
                l.onError(task.context, task.url, code, reason);
            }
        });
    }

    private void log(String message) {
        // Debug lines are written only after setEnabled(true).
        if (logEnabled) {
            Log.d("DownloadEngine", message);
        }
    }

    /** One event, run for each listener on the main thread. */
    private abstract static class Event {
        abstract void run(DownloadListener l);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            public void run() {
                List<DownloadListener> copy;
                // The list is copied under the lock, so listeners added during delivery do not
                // disturb the loop; the handler runs events in the order they were posted.
                synchronized (DownloadEngine.this) {
                    copy = new ArrayList<DownloadListener>(listeners);
                }
                for (DownloadListener l : copy) {
                    event.run(l);
                }
            }
        });
    }
}
