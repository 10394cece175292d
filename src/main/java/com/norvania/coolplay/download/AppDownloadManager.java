/*
 * Tracks app download tasks in two lists, active downloads and history, saves both through
 * ListStore under fixed keys, and drives DownloadEngine for them. Engine callbacks reach the lists
 * through DownloadEventListener, which finds a task by URL, updates it, and calls back here to
 * move finished tasks from the downloading list into history. Package install, replace and remove
 * events update history entries by package name. Every state change reaches registered
 * DownloadTaskObserver instances through notifyListeners. loadTasks rebuilds history before
 * resuming downloads, and initListener must have run for engine events to reach the lists.
 */
package com.norvania.coolplay.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.norvania.base.download.DownloadEngine;
import com.norvania.base.log.Logger;
import com.norvania.base.storage.ListStore;
import com.norvania.coolplay.constant.DownloadError;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.data.InstalledAppManager;
import com.norvania.coolplay.data.SettingsManager;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.install.ZipInstaller;
import com.norvania.coolplay.install.NetworkUtils;
import com.norvania.coolplay.install.RootUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.a.Toasts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppDownloadManager extends ConnectivityAwareTask {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile AppDownloadManager instance;

    /**
     * Created lazily. The second null check inside the lock stops two threads that both saw null
     * from each building a manager.
     */
    public static AppDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AppDownloadManager.class) {
                if (instance == null) {
                    instance = new AppDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Observers told of every task change, in the order they were added. addListener keeps out
     * null and duplicates.
     */
    private List<DownloadTaskObserver> listeners;

    /**
     * pendingPackages guards against a second uninstall of the same package while one is running.
     * A repeat request only shows a wait toast until UninstallCallback removes the package name.
     */
    private void requestUninstall(Context context, String pkg, String name) {
        if (pendingPackages.contains(pkg)) {
            Toasts.showText(name + " 正在卸载中，请稍后。");
            return;
        }
        pendingPackages.add(pkg);
        // The package name is quoted so the shell receives it as one literal argument.
        RootUtils.execCommand("pm uninstall " + shellQuote(pkg), new UninstallCallback(this, pkg, name, context));
    }

    /**
     * Wraps the argument in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen). For example, a'b becomes 'a'\''b', which the shell reads back as a'b.
     */
    private static String shellQuote(String arg) {
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * Uses the same guard as requestUninstall, but keyed by the file path, so two different files
     * can install at once while the same file cannot.
     */
    private void requestInstall(Context context, String zipPath, String name) {
        if (pendingPackages.contains(zipPath)) {
            Toasts.showText(name + " 正在安装中，请稍后。");
            return;
        }
        pendingPackages.add(zipPath);
        // The -r option lets pm replace a package that is already installed.
        RootUtils.execCommand("pm install -r " + shellQuote(zipPath), new InstallCallback(this, zipPath, name, context));
    }

    /**
     * The history entry whose package was last removed. onAppRemoved sets it and onAppReplaced
     * reads it to mark that entry installed again. It is null when the removed package had no
     * entry.
     */
    private AppInfo removedTask;
    /**
     * The engine listener. A non-null value means it is already registered with DownloadEngine.
     */
    private DownloadEventListener listener;
    /**
     * Holds package names for uninstalls and file paths for installs while a root command is in
     * flight. It is package-private so the callbacks can remove their own key.
     */
    List<String> pendingPackages = new ArrayList<String>();

    private ListStore taskStore;

    /**
     * Finished downloads, saved under the history key. Entries arrive from downloadingTasks when a
     * download completes or its file already exists.
     */
    private List<AppInfo> historyTasks;
    /**
     * Tasks queued for or running in the engine. The engine callbacks search this list by URL, and
     * saveDownloading writes it out.
     */
    private List<AppInfo> downloadingTasks;

    private AppDownloadManager() {
        taskStore = new ListStore();
        listeners = new ArrayList<DownloadTaskObserver>();
        historyTasks = new ArrayList<AppInfo>();
        downloadingTasks = new ArrayList<AppInfo>();
    }

    /**
     * Writes the whole downloading list. It is package-private so DownloadEventListener can save
     * after a start, pause or error.
     */
    final void saveDownloading(Context context) {
        taskStore.save(context, "com.norvania.coolplay.key.downloading", downloadingTasks);
    }

    /**
     * Loads the saved list only when memory is empty, so calling it again does not duplicate
     * entries.
     */
    private void resumeDownloads(Context context) {
        synchronized (downloadingTasks) {
            if (downloadingTasks.isEmpty()) {
                downloadingTasks.addAll(taskStore.load(context, "com.norvania.coolplay.key.downloading", AppInfo.class));
            }
            AppInfo temp = null;
            // Each task here is already tracked, so startDownload does not add it again. Under the
            // Wi-Fi-only setting without Wi-Fi, a restarted task ends up PAUSE instead of
            // DOWNLOADING.
            for (int i = downloadingTasks.size() - 1; 0 <= i; --i) {
                temp = downloadingTasks.get(i);
                // running tasks and tasks that failed with error code 6 are restarted
                if (temp.downloadState == DownloadStatus.DOWNLOADING.code
                        || temp.downloadState == DownloadStatus.FAILED.code && temp.errorCode == DownloadError.NETWORK_DISCONNECTED.code) {
                    startDownload(context, temp);
                }
            }
        }

    }

    /**
     * Deletes the task's files only when the autoDelete setting is on. The task itself stays in
     * history.
     */
    private void cleanupAfterInstall(Context context, AppInfo app) {
        if (SettingsManager.getInstance().getSettings(context).autoDelete) {
            deleteTaskFiles(context, app);
        }
    }

    /**
     * Reconciles each saved entry with the device. An entry becomes INSTALLED when its package is
     * installed at that versionCode. Otherwise it becomes COMPLETED and is dropped if its file is
     * gone. The result is then saved back.
     */
    private void restoreHistory(Context context) {
        synchronized (historyTasks) {
            if (historyTasks.isEmpty()) {
                historyTasks.addAll(taskStore.load(context, "com.norvania.coolplay.key.history", AppInfo.class));
            }
            AppInfo temp = null;
            int i = historyTasks.size() - 1;
            // Walking backwards lets remove(i) run without shifting the entries that are still to
            // be visited.
            for (; 0 <= i; --i) {
                temp = historyTasks.get(i);
                if (InstalledAppManager.getInstance().isVersionInstalled(context, temp.packageName, temp.versionCode)) {
                    temp.downloadState = DownloadStatus.INSTALLED.code;
                } else {
                    temp.downloadState = DownloadStatus.COMPLETED.code;
                    if (!isFileExists(temp.zipPath)) {
                        historyTasks.remove(i);
                    }
                }
            }
            saveHistory(context);
        }
    }

    /**
     * Skips empty paths. The delete result is ignored, so a file that cannot be deleted is left
     * without notice.
     */
    private void deleteTaskFiles(Context context, AppInfo packageInfo) {
        for (String filePath : packageInfo.getFilePaths()) {
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            File tmpFile = new File(filePath);
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }
    }

    /**
     * Posts an auto-cancelling notification whose tap fires the DOWNLOAD_COMPLETED broadcast. It
     * plays a sound only when downloadSounds is on. Any exception is logged and swallowed.
     */
    private void showCompleteNotification(Context context, AppInfo wrapper) {
        if (wrapper == null || wrapper.packageName == null) {
            return;
        }
        try {
            PendingIntent intent = buildCompleteIntent(context, wrapper);
            String title = wrapper.name;
            String message = title + "下载完成。";
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download_done;
            if (SettingsManager.getInstance().getSettings(context).downloadSounds) {
                notification.defaults = Notification.DEFAULT_SOUND;
            }
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = message;
            notification.setLatestEventInfo(context, title, "下载完成。", intent);
            // Takes the icon only from ImageLoader's memory cache and starts no load, so an
            // uncached icon leaves the system download icon in place.
            List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(wrapper.iconUrl, ImageLoader.getInstance().getMemoryCache());
            if (!cached.isEmpty()) {
                Bitmap bitmap = cached.get(0);
                notification.contentView.setImageViewBitmap(android.R.id.icon, bitmap);
            }
            if (wrapper.packageName != null) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id is the package name's hash, the same id cancelDownload cancels. A package
                // therefore has at most one such notification, and a newer one replaces it.
                nm.notify(wrapper.packageName.hashCode(), notification);
            }
        } catch (Exception e) {
            Log.w("notify:", "warn:", e);
        }
    }

    private PendingIntent buildCompleteIntent(Context context, AppInfo wrapper) {
        Intent open = new Intent();
        open.setAction("com.norvania.coolplay.DOWNLOAD_COMPLETED");
        // The package travels as a package: URI so the broadcast receiver can tell which app
        // finished.
        open.setData(Uri.parse("package:" + wrapper.packageName));
        return PendingIntent.getBroadcast(context, 0, open, 1);
    }

    /**
     * Adds the task only if the list does not already contain it, by AppInfo equality. A new task
     * starts as DISPLAY until startDownload sets its real state, and the list is saved at once.
     */
    private synchronized void addDownloading(Context context, AppInfo task) {
        if (!downloadingTasks.contains(task)) {
            downloadingTasks.add(task);
            task.downloadState = DownloadStatus.DISPLAY.code;
            notifyListeners(task);
            saveDownloading(context);
        }
    }

    /**
     * Saves the list even when the task was not in it. Observers are notified either way.
     */
    final synchronized void removeDownloading(Context context, AppInfo task) {
        downloadingTasks.remove(task);
        notifyListeners(task);
        saveDownloading(context);
    }

    /**
     * Ignores a task that is already in history. Otherwise it notifies observers and saves
     * history.
     */
    final void addHistory(Context context, AppInfo task) {
        if (!historyTasks.contains(task)) {
            historyTasks.add(task);
            notifyListeners(task);
            saveHistory(context);
        }
    }

    private void removeHistory(Context context, AppInfo task) {
        historyTasks.remove(task);
        notifyListeners(task);
        saveHistory(context);
    }

    /**
     * Searches active downloads before history, so a URL present in both returns the active entry.
     * Null entries are skipped, and the result is null when nothing matches.
     */
    public AppInfo findTask(String url) {
        for (AppInfo wrapper : downloadingTasks) {
            if (wrapper != null && wrapper.matchesUrl(url))
                return wrapper;
        }
        for (AppInfo wrapper : historyTasks) {
            if (wrapper != null && wrapper.matchesUrl(url)) {
                return wrapper;
            }
        }
        return null;
    }

    public synchronized void pauseAll(Context context) {
        synchronized (downloadingTasks) {
            // pauseDownload itself adds and removes no entries, so this loop's iterator is not
            // disturbed by it.
            for (AppInfo wrapper : downloadingTasks) {
                if (wrapper.downloadState == DownloadStatus.DOWNLOADING.code) {
                    pauseDownload(context, wrapper);
                }
            }
        }
    }

    /**
     * A task not yet in either list is added to downloads first, so the task is queued even when
     * it cannot start now.
     */
    public synchronized void startDownload(Context context, AppInfo task) {
        if (task == null || TextUtils.isEmpty(task.getDownloadUrl())) {
            Toasts.showText("获取不到下载地址。");
            return;
        }
        boolean tracked = isTracked(task);
        if (!tracked) {
            addDownloading(context, task);
        }
        boolean wifiOnly = SettingsManager.getInstance().getSettings(context).wifiDownload;
        // In this case the state is left unchanged, so a newly added task stays DISPLAY in the
        // downloading list and nothing reaches the engine.
        if (task.hasZipSize() && !AppUtils.isSdCardMounted()) {
            Toasts.showText("  数据包较大,未检查到SD卡,请插入SD卡后再试。 ");
        } else if (wifiOnly && !NetworkUtils.isWifiConnected(context)) {
            Toasts.showText("  已加入下载列队，请连接WiFi网络后继续下载或更改下载设置。");
            // With the Wi-Fi-only setting and no Wi-Fi, the task is queued as PAUSE and nothing is
            // handed to the engine.
            task.downloadState = DownloadStatus.PAUSE.code;
            notifyListeners(task);
        } else {
            task.downloadState = DownloadStatus.DOWNLOADING.code;
            notifyListeners(task);
            DownloadEngine.getInstance().addTask(context, task.getDownloadUrl(), task.getFileName(), false);
            EventTracker.trackDownload(context, "开始下载", task);
            Toasts.showText("开始下载");
        }
    }

    /**
     * inTask picks which list the task leaves. True drops an active download and its engine
     * entry; false drops a history entry and its files. Progress resets to 0 either way.
     */
    public synchronized void cancelDownload(Context context, AppInfo task, boolean inTask) {
        EventTracker.trackDownload(context, "取消下载", task);
        task.downloadState = DownloadStatus.DISPLAY.code;
        task.downloadProgress = 0;
        if (inTask) {
            removeDownloading(context, task);
            // The task leaves the list before the engine drops the URL, so any later engine
            // callback for this URL finds no task and does nothing.
            DownloadEngine.getInstance().removeTask(context, task.getDownloadUrl());
        } else {
            removeHistory(context, task);
            removeTaskData(context, task);
        }
        notifyListeners(task);
        // Clears any completion notification, which was posted under the package name's hash.
        if (task.packageName != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(task.packageName.hashCode());
        }
    }

    /**
     * Counts only DOWNLOADING tasks against the configured maximum. At or above it nothing starts:
     * with a maximum of 2 and two running, a third gets the toast. The URL is passed straight
     * to the engine.
     */
    public synchronized void startIfSlotFree(Context context, String url) {
        int maxTasks = SettingsManager.getInstance().getSettings(context).downloadCount;
        int runningCount = 0;
        for (AppInfo task : downloadingTasks) {
            if (task.downloadState == DownloadStatus.DOWNLOADING.code) {
                ++runningCount;
            }
        }
        // A downloadCount of 0 or less blocks every start, because runningCount is never below 0.
        if (runningCount >= maxTasks) {
            Toasts.showText("当前允许最大下载任务为 " + maxTasks + " 个，可到设置页面更改。");
        } else {
            DownloadEngine.getInstance().startTask(url);
        }
    }

    /**
     * With rootInstall on, the file is installed through a root shell pm command. Otherwise
     * AppUtils.installApk handles it.
     */
    public void installApp(Context context, String zipPath, String name) {
        if (SettingsManager.getInstance().getSettings(context).rootInstall) {
            requestInstall(context, zipPath, name);
        } else {
            AppUtils.installApk(context, zipPath);
        }
    }

    public synchronized void addListener(DownloadTaskObserver l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public boolean isDownloading(AppInfo task) {
        return downloadingTasks.contains(task);
    }

    /**
     * Registers with the engine once. Later calls do nothing.
     */
    public void initListener() {
        if (listener == null) {
            listener = new DownloadEventListener(this);
            DownloadEngine.getInstance().addListener(listener);
        }
    }

    /**
     * History is rebuilt first. Then downloads are reloaded and restarted.
     */
    public synchronized void loadTasks(Context context) {
        restoreHistory(context);
        resumeDownloads(context);
    }

    /**
     * The state is set to PAUSE before the engine is asked, so observers update at once. The
     * engine's onPause callback later sets PAUSE again and saves the list.
     */
    public synchronized void pauseDownload(Context context, AppInfo task) {
        task.downloadState = DownloadStatus.PAUSE.code;
        notifyListeners(task);
        DownloadEngine.getInstance().pauseTasks(context, new String[]{task.getDownloadUrl()});
        EventTracker.trackDownload(context, "暂停下载", task);
    }

    /**
     * A COMPLETED history entry means the file is downloaded but not installed, so opening it
     * installs it. Otherwise the installed package is launched, and launch errors are printed and
     * ignored.
     */
    public void openApp(Context context, String pkg) {
        if (historyTasks == null || historyTasks.isEmpty()) {
            // Rebuilds history on demand when it is still empty, for example before loadTasks has
            // run.
            restoreHistory(context);
        }
        AppInfo task = findHistoryTask(pkg);
        if (task != null && task.downloadState == DownloadStatus.COMPLETED.code) {
            installFromFile(context, task);
        } else {
            if (InstalledAppManager.getInstance().getApp(context, pkg) != null) {
                try {
                    AppUtils.launchApp(context, pkg);
                    EventTracker.trackDownload(context, "启动应用", task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toasts.showText("找不到已安装的应用程序。");
            }
        }
    }

    /**
     * Follows the same rootInstall choice as installApp: a root pm uninstall, or
     * AppUtils.uninstallPackage.
     */
    public void uninstallApp(Context context, String pkg, String name) {
        if (SettingsManager.getInstance().getSettings(context).rootInstall) {
            requestUninstall(context, pkg, name);
        } else {
            AppUtils.uninstallPackage(context, pkg);
        }
    }

    public synchronized void removeListener(DownloadTaskObserver l) {
        listeners.remove(l);
    }

    public boolean isInHistory(AppInfo task) {
        return historyTasks.contains(task);
    }

    /**
     * Returns true only for an existing regular file. A null or empty path, or a directory, gives
     * false.
     */
    public boolean isFileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) ? new File(filePath).isFile() : false;
    }

    /**
     * Returns the first history entry with this package name. TextUtils.equals treats two nulls as
     * equal, so a null name matches an entry without a package.
     */
    public AppInfo findHistoryTask(String packageName) {
        synchronized (historyTasks) {
            AppInfo temp = null;
            for (AppInfo task : historyTasks) {
                if (TextUtils.equals(task.packageName, packageName)) {
                    temp = task;
                    break;
                }
            }
            return temp;
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later changes.
     */
    public List<AppInfo> getDownloadingTasks() {
        return downloadingTasks;
    }

    public void saveHistory(Context context) {
        taskStore.save(context, "com.norvania.coolplay.key.history", historyTasks);
    }

    /**
     * Does nothing when there is no zipPath. Otherwise it removes the file through the engine,
     * then deletes every path returned by getFilePaths.
     */
    public void removeTaskData(Context context, AppInfo app) {
        if (app != null && !TextUtils.isEmpty(app.zipPath)) {
            DownloadEngine.getInstance().removeFile(context, app.zipPath);
            deleteTaskFiles(context, app);
        }
    }

    /**
     * Only history entries are updated. A package without an entry is just logged.
     */
    public void onAppInstalled(Context context, String pkg) {
        AppInfo task = findHistoryTask(pkg);
        Logger.info(this, "doAppInstalled:" + pkg + "; " + (task == null));
        if (task != null) {
            task.downloadState = DownloadStatus.INSTALLED.code;
            notifyListeners(task);
            cleanupAfterInstall(context, task);
            EventTracker.trackDownload(context, "安装完成", task);
            saveHistory(context);
        }
    }

    public boolean isTracked(AppInfo task) {
        return isDownloading(task) || isInHistory(task);
    }

    public AppInfo findDownloadingTask(String url) {
        synchronized (downloadingTasks) {
            for (AppInfo task : downloadingTasks) {
                if (task != null && task.matchesUrl(url)) {
                    return task;
                }
            }
            return null;
        }
    }

    public List<AppInfo> getHistoryTasks() {
        return historyTasks;
    }

    /**
     * DownloadEventListener calls this after moving the task into history. The notification is
     * posted whether or not auto-install ran.
     */
    public void onDownloadFinished(Context context, AppInfo app) {
        if (app != null) {
            EventTracker.trackDownload(context, "下载完成", app);
            if (SettingsManager.getInstance().getSettings(context).autoInstall) {
                installFromFile(context, app);
            }
            showCompleteNotification(context, app);
        }
    }

    /**
     * Re-adds removedTask, which addHistory ignores if the entry is still present, and marks it
     * installed.
     */
    public void onAppReplaced(Context context, String pkg) {
        Logger.info(this, "doAppReplace:" + pkg);
        if (removedTask != null) {
            removedTask.downloadState = DownloadStatus.INSTALLED.code;
            addHistory(context, removedTask);
            cleanupAfterInstall(context, removedTask);
            EventTracker.trackDownload(context, "覆盖安装", removedTask);
        }
    }

    /**
     * Observers run synchronously on the caller's thread.
     */
    public void notifyListeners(AppInfo task) {
        for (DownloadTaskObserver l : listeners) {
            l.onTaskChanged(task);
        }
    }

    /**
     * A zip archive goes through ZipInstaller; any other file is installed as a package. A
     * missing file resets the task to DISPLAY and drops it from history.
     */
    public void installFromFile(Context context, AppInfo task) {
        String zipPath = task.zipPath;
        if (isFileExists(zipPath)) {
            EventTracker.trackDownload(context, "开始安装", task);
            if (ZipInstaller.isZipFile(zipPath)) {
                ZipInstaller.install(context, task);
            } else {
                installApp(context, zipPath, task.name);
            }
        } else {
            Toasts.showText("找不到本地安装文件，请重新下载吧!");
            task.downloadState = DownloadStatus.DISPLAY.code;
            removeHistory(context, task);
        }
    }

    /**
     * Keeps the entry in removedTask for a following onAppReplaced. If the file is still on disk,
     * the entry stays as COMPLETED so it can be reinstalled; otherwise it leaves history.
     */
    public void onAppRemoved(Context context, String pkg) {
        AppInfo task = findHistoryTask(pkg);
        Logger.info(this, "doAppRemoved:" + pkg + "; " + (task == null));
        if (task != null) {
            EventTracker.trackDownload(context, "卸载完成", task);
            this.removedTask = task;
            if (!isFileExists(task.zipPath)) {
                task.downloadState = DownloadStatus.DISPLAY.code;
                removeHistory(context, task);
            } else {
                task.downloadState = DownloadStatus.COMPLETED.code;
                notifyListeners(task);
                saveHistory(context);
            }
        } else {
            // Cleared so that a later replace of an untracked package does not touch an older
            // entry.
            removedTask = null;
        }
    }
}
