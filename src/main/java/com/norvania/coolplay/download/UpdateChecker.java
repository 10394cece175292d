/*
 * Tracks installed apps the server reports a newer version for, split into an updatable list and
 * an ignored list that is stored with ListStore. checkUpdates asks the server when no result is
 * loaded. UpdateCheckCallback and UpdateListLoader then run collectUpdates, set loaded, hand both
 * lists to the LoadListener, send the updatable count to each UpdateCountListener and may post a
 * notification. loadIgnored must run before addIgnored or removeIgnored, which use the ignored
 * list without a null check. Removal and install events park an app's entries in updatableApp and
 * ignoredApp and put them back.
 */
package com.norvania.coolplay.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.InstalledAppManager;
import com.norvania.coolplay.data.SettingsManager;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.ui.user.ManagerActivity;
import com.norvania.base.storage.ListStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用更新检测
 */
public class UpdateChecker extends ConnectivityAwareTask {
    private static UpdateChecker instance;

    /**
     * showUpdateNotification posts nothing while this is true; checkUpdates resets it to false.
     */
    private boolean notificationSuppressed;
    /**
     * Rebuilt by every collectUpdates and never stored; null before the first collect.
     */
    private List<AppInfo> updatableApps; // 待更新应用
    /**
     * null until loadIgnored reads it from storage; changes made here are saved back.
     */
    private List<AppInfo> ignoredApps; // 已忽略应用
    /**
     * Set true by UpdateListLoader after a collect and false on a failed request. While it is
     * true, checkUpdates does nothing and setCallback delivers the lists at once.
     */
    boolean loaded;

    private ListStore storage = new ListStore();
    /**
     * Only one LoadListener at a time; setCallback replaces it and clearCallback removes it.
     */
    private LoadListener callback;
    /**
     * Entries taken out by onAppRemoved, held until onAppInstalled puts them back.
     */
    private AppInfo updatableApp;
    private AppInfo ignoredApp;

    private List<UpdateCountListener> listeners = new ArrayList<UpdateCountListener>();

    /**
     * 报告当前检测状态
     *
     * @param status
     */
    void reportStatus(int status) {
        // Failed checks report their result code here; with no callback set nothing happens.
        if (callback != null) {
            callback.onStatusChanged(status);
        }
    }

    /**
     * 收集可更新的应用
     *
     * @param context
     * @param updateInfo
     */
    void collectUpdates(Context context, List<AppInfo> updateInfo) {
        // Called from UpdateListLoader.doInBackground. The list is new on each run, so apps the
        // server no longer reports drop out.
        updatableApps = new ArrayList<AppInfo>();
        for (AppInfo info : updateInfo) {
            // Server entries for apps not installed here are skipped.
            AppInfo local = InstalledAppManager.getInstance().findApp(context, info.packageName, true);
            if (local != null) {
                if (AppUtils.isUpdateAvailable(local.versionCodeNum, info.versionCode)) {// 检测到应用升级
                    // The local version name (kept in key), name and icon replace the remote ones, so
                    // entries show the installed app's data.
                    info.key = local.versionCode;
                    info.name = local.name;
                    info.icon = local.icon;

                    // An app already ignored stays ignored. Its old entry is swapped for the new
                    // server data, so an ignored app reported with a newer version keeps that
                    // newer entry in the ignored list and is not added as updatable.
                    AppInfo existing = findIgnored(context, info.packageName);
                    if (existing != null) {
                        ignoredApps.remove(existing);
                        ignoredApps.add(info);
                    } else if (!updatableApps.contains(info)) {
                        info.downloadState = DownloadStatus.UPDATEABLE.code;
                        updatableApps.add(info);
                    }
                }
            }
            // Saves the ignored list after each server entry, so a swap above is kept.
            saveIgnored(context);
        }
    }

    /**
     * 通知外部统计数字变化
     */
    final void notifyCountChanged() {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (UpdateCountListener listener : listeners) {
            // Each listener gets the current size, or 0 before the first collect.
            final int size = updatableApps == null ? 0 : updatableApps.size();
            listener.onCountChanged(size);
        }
    }

    /**
     * 显示应用升级的通知
     *
     * @param context
     */
    final void showUpdateNotification(Context context) {
        SettingsManager manager = SettingsManager.getInstance();
        boolean enableNotify = manager.getSettings(context).updateNotice;
        // Posts only when notifications are not suppressed, the user's updateNotice setting is on
        // and at least one update exists. Three apps give the text "您有[3]个可更新的应用，请点击查看。".
        if (!notificationSuppressed && enableNotify && updatableApps != null && !updatableApps.isEmpty()) {
            int amount = updatableApps.size();
            // 添加通知栏
            Intent intent = new Intent();
            intent.setClass(context, ManagerActivity.class);
            intent.putExtras(ManagerActivity.createNotificationExtras());
            String displayText = "您有[" + amount + "]个可更新的应用，请点击查看。";
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            Notification notification = new Notification();
            notification.icon = R.drawable.launch_icon;
            notification.tickerText = displayText;
            notification.setLatestEventInfo(context, "酷玩汇-应用升级提醒", displayText, pendingIntent);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id, so each new reminder replaces the previous one.
            final int tag = -99999;
            notificationManager.notify(tag, notification);
        }
    }

    /**
     * 忽略的应用是否已经存在
     *
     * @param context
     * @param packageName
     * @return
     */
    private AppInfo findIgnored(Context context, String packageName) {
        if (ignoredApps != null) {
            for (AppInfo info : ignoredApps) {
                // Matches by package name and returns the first hit; null when nothing matches or
                // the list is not loaded.
                if (info.packageName.equals(packageName)) {
                    return info;
                }
            }
        }
        return null;
    }

    final void notifyCallback() {
        if (callback != null) {
            // The lists themselves are passed, not copies, so the listener sees later changes;
            // either may still be null.
            callback.onListsChanged(updatableApps, ignoredApps);
        }
    }

    /**
     * 更新应用是否已经存在
     *
     * @param context
     * @param packageName
     * @return
     */
    private AppInfo findUpdatable(Context context, String packageName) {
        if (updatableApps != null) {
            for (AppInfo info : updatableApps) {
                if (info.packageName.equals(packageName)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Synchronized so two saves on this object do not overlap; the key must stay the same as in
     * loadIgnored.
     */
    private synchronized void saveIgnored(Context context) {
        storage.save(context, "com.norvania.coolplay.key.ingoreupdate", ignoredApps);
    }

    private void selectUpdatable(Context context, String packageName) {
        // Moves the entry out of the list and parks it in updatableApp. With no entry, the slot is
        // cleared so an older parked entry is not restored.
        AppInfo existing = findUpdatable(context, packageName);
        if (existing != null) {
            updatableApp = existing;
            removeUpdatable(context, existing);
        } else {
            updatableApp = null;
        }
    }

    private void selectIgnored(Context context, String packageName) {
        // Works like selectUpdatable, except removeIgnored also saves the change.
        AppInfo existing = findIgnored(context, packageName);
        if (existing != null) {
            ignoredApp = existing;
            removeIgnored(context, existing);
        } else {
            ignoredApp = null;
        }
    }

    /**
     * 考察当前应用是否符合升级要求
     *
     * @param context
     * @param packageName
     */
    private void dropOutdatedUpdate(Context context, String packageName) {
        // Keeps the entry while the app is not installed, and removes it once isUpdateAvailable
        // reports no update for the installed version code.
        AppInfo existing = findUpdatable(context, packageName);
        if (existing != null) {
            AppInfo installed = InstalledAppManager.getInstance().getApp(context, packageName);
            if (installed != null && !AppUtils.isUpdateAvailable(installed.versionCodeNum, existing.versionCode)) {
                removeUpdatable(context, existing);
            }
        }
    }

    /**
     * 考察当前应用是否符合升级要求
     *
     * @param context
     * @param packageName
     */
    private void dropOutdatedIgnored(Context context, String packageName) {
        // Same test for the ignored list; removal goes through removeIgnored, which saves.
        AppInfo existing = findIgnored(context, packageName);
        if (existing != null) {
            AppInfo installed = InstalledAppManager.getInstance().getApp(context, packageName);
            if (installed != null && !AppUtils.isUpdateAvailable(installed.versionCodeNum, existing.versionCode)) {
                removeIgnored(context, existing);
            }
        }
    }

    /**
     * Singleton
     */
    private UpdateChecker() {
    }

    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 执行应用升级检测
     */
    public void checkUpdates(Context context) {
        // A loaded result blocks new requests until a failed request clears loaded. The request
        // carries the package names of installed apps.
        if (!loaded) {
            notificationSuppressed = false;
            ApiClient.fetchUpdates(context, InstalledAppManager.getInstance().getPackageNames(context), new UpdateCheckCallback(this, context));
        }
    }

    @Override
    protected void onNetworkChanged(Context context, NetworkInfo info, Object... obj) {
        // Each connectivity change calls this, but a request is sent only while no result is
        // loaded.
        checkUpdates(context);
        // 数据更新
        SettingsManager.getInstance().updateImageLoader(context);
    }

    /**
     * 添加应用到忽略升级列表
     *
     * @param context
     * @param info
     */
    public void addIgnored(Context context, AppInfo info) {
        // ignoredApps must already be loaded. An entry equal to one already present is skipped;
        // otherwise it is saved and the count listeners are told.
        if (!ignoredApps.contains(info)) {
            ignoredApps.add(info);
            notifyCountChanged();
            saveIgnored(context);
        }
    }

    /**
     * 移除已不再需要升级的应用
     *
     * @param context
     * @param packageName
     */
    public void dropOutdated(Context context, String packageName) {
        dropOutdatedIgnored(context, packageName);
        dropOutdatedUpdate(context, packageName);
    }

    /**
     * 设置监听器
     *
     * @param l
     */
    public void setCallback(LoadListener l) {
        this.callback = l;
        // 如果回调不为空，并且加载完毕
        if (callback != null && loaded) {
            callback.onListsChanged(updatableApps, ignoredApps);
        }
    }

    /**
     * 注册监听器
     *
     * @param l
     */
    public void addListener(UpdateCountListener l) {
        // A new listener gets the current count at once; adding one already present does nothing.
        if (listeners != null && !listeners.contains(l)) {
            listeners.add(l);
            final int size = updatableApps == null ? 0 : updatableApps.size();
            l.onCountChanged(size);
        }
    }

    /**
     * 清除回调
     */
    public void clearCallback() {
        this.callback = null;
    }

    /**
     * 加载忽略列表
     *
     * @param context
     */
    public void loadIgnored(Context context) {
        if (ignoredApps == null) {
            // Runs once, and later calls keep the list in memory. storage.load must return a list,
            // because its size is read right away.
            ignoredApps = storage.load(context, "com.norvania.coolplay.key.ingoreupdate", AppInfo.class);
            final int size = ignoredApps.size();
            int index = size - 1;
            // Walks from the end so that remove(index) does not shift entries still to be visited.
            // With three entries it checks 2, then 1, then 0, and removing 2 leaves 0 and 1 in
            // place. Entries for apps that are not installed stay.
            while (index >= 0) {
                AppInfo applet = ignoredApps.get(index);
                AppInfo installed = InstalledAppManager.getInstance().findApp(context, applet.packageName, true);
                if (installed != null) {
                    applet.icon = installed.icon;
                    // 判断已经安装的应用是否符合升级请求
                    if (!AppUtils.isUpdateAvailable(installed.versionCodeNum, applet.versionCode)) {
                        ignoredApps.remove(index);
                    }
                }
                index--;
            }
            // Saves only when an entry was dropped.
            if (ignoredApps.size() != size) {
                saveIgnored(context);
            }
        }
    }

    /**
     * 应用安装以后，顺便将其关联处理掉，包括ignored和updatable之间的转化
     *
     * @param context
     * @param packageName
     */
    public void onAppInstalled(Context context, String packageName) {
        // Puts back the entries parked by onAppRemoved for this package, then drops them again if
        // the install made them current.
        if (ignoredApp != null && packageName.equals(ignoredApp.packageName)) {
            // Only entries parked for this exact package are restored; entries parked for another
            // package stay parked.
            addIgnored(context, ignoredApp);
            dropOutdatedIgnored(context, packageName);
        }
        if (updatableApp != null && packageName.equals(updatableApp.packageName)) {
            addUpdatable(context, updatableApp);
            dropOutdatedUpdate(context, packageName);
        }
    }

    /**
     * 忽略列表移除一个应用
     *
     * @param context
     * @param info
     */
    public void removeIgnored(Context context, AppInfo info) {
        // ignoredApps must be loaded; the change is saved and the count listeners are told.
        ignoredApps.remove(info);
        notifyCountChanged();
        saveIgnored(context);
    }

    /**
     * 移除监听器
     *
     * @param l
     */
    public void removeListener(UpdateCountListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    /**
     * 移除一个更新项目
     *
     * @param context
     * @param info
     */
    public void removeUpdatable(Context context, AppInfo info) {
        // The updatable list is not stored, so nothing is saved; with no list yet nothing happens.
        if (updatableApps != null) {
            updatableApps.remove(info);
            notifyCountChanged();
        }
    }

    /**
     * 从更新列表中选取应用
     *
     * @param context
     * @param packageName
     */
    public void onAppRemoved(Context context, String packageName) {
        // Ignored first, then updatable. Each call overwrites the parked entries, so only the last
        // package removed can be restored.
        selectIgnored(context, packageName);
        selectUpdatable(context, packageName);
    }

    /**
     * 添加更新项目
     *
     * @param context
     * @param info
     */
    public void addUpdatable(Context context, AppInfo info) {
        if (updatableApps != null && !updatableApps.contains(info)) {
            updatableApps.add(info);
            notifyCountChanged();
        }
    }

}
