/*
 * Caches the device's installed user apps as AppInfo objects and tracks every installed package
 * name. getApps builds the cache once from PackageManager. addApp and removeApp keep the cache
 * current and notify listeners, and reset forces a full rebuild. A null apps list means the cache
 * is not built yet, and several methods behave differently in that state.
 */
package com.norvania.coolplay.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norvania.coolplay.model.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstalledAppManager {

    /**
     * Null until getApps runs; holds only user apps, never this app itself.
     */
    private List<AppInfo> apps;
    private List<AppChangeListener> listeners = new ArrayList<AppChangeListener>();
    private static InstalledAppManager instance;
    /**
     * Names of system and updated system packages, which get no AppInfo.
     */
    private List<String> otherPackages = new ArrayList<String>();
    /**
     * Every package seen, including this app itself, except user apps whose PackageInfo lookup
     * failed.
     */
    private List<String> packageNames = new ArrayList<String>();

    private AppInfo buildInfo(Context context, ApplicationInfo info) throws PackageManager.NameNotFoundException {
        return buildInfo(context, info, true);
    }
    /**
     * Stores the version name in versionCode and the numeric code in versionCodeNum. Icon and APK
     * file size are loaded only when details is true, because they are the costly parts.
     */
    private AppInfo buildInfo(Context context, ApplicationInfo info, boolean details) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = pm.getPackageInfo(info.packageName, 0);

        AppInfo app = new AppInfo();
        app.versionCode = pinfo.versionName;
        app.versionCodeNum = pinfo.versionCode;
        app.packageName = info.packageName;
        app.name = info.loadLabel(pm).toString();

        if (details) {
            app.icon = info.loadIcon(pm);
            if (info.publicSourceDir != null) app.setAppSize(new File(info.publicSourceDir).length());
        }
        return app;
    }

    private InstalledAppManager() {

    }

    public static InstalledAppManager getInstance() {
        if (instance == null) {
            synchronized (InstalledAppManager.class) {
                if (instance == null) {
                    instance = new InstalledAppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looks in the cache first, then asks PackageManager. A package built by the fallback is not
     * added to the cache, and an unknown package gives null.
     */
    public AppInfo findApp(Context context, String packageName, boolean details) {
        AppInfo info = null;
        if (apps != null) {
            for (AppInfo temp : apps) {
                if (temp.packageName.equals(packageName)) {
                    info = temp;
                    break;
                }
            }
        }
        if (info == null) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                info = buildInfo(context, appInfo, details);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return info;
    }

    public AppInfo getApp(Context context, String packageName) {
        return findApp(context, packageName, false);
    }
    /**
     * Drops the cache and rebuilds it at once, so listeners are not notified.
     */
    public void reset(Context context) {
        apps = null;
        getApps(context);
    }

    /**
     * Answers only from packageNames, which stays empty until getApps or addApp fills it; the
     * context is not used.
     */
    public boolean containsPackage(Context context, String packageName) {
        return packageNames.contains(packageName);
    }

    /**
     * 判断本地安装应用的版本号是否与给出的值相同
     */
    public boolean isVersionInstalled(Context context, String packageName, String version) {
        AppInfo app = getApp(context, packageName);
        // Compares the numeric version code as text, so code 42 matches "42" but not a version
        // name such as "1.0".
        return app!=null && TextUtils.equals(String.valueOf(app.versionCodeNum), version);
    }

    /**
     * Built only once; later calls return the same list until reset clears it. Synchronized so
     * concurrent first calls do not build it twice.
     */
    public synchronized List<AppInfo> getApps(Context context) {
        if (apps == null) {
            apps = new ArrayList<AppInfo>();
            packageNames.clear();
            otherPackages.clear();
            List<ApplicationInfo> list = context.getPackageManager().
                    getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            String selfPackage = context.getApplicationInfo().packageName;

            for (ApplicationInfo info : list) {
                String packageName = info.packageName;
                // This app is left out of apps and otherPackages but still reaches packageNames
                // below.
                if (!packageName.equals(selfPackage)) {
                    try {
                        if (isUserApp(info)) {
                            AppInfo app = buildInfo(context, info);
                            apps.add(app);
                        } else {
                            otherPackages.add(info.packageName);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A user app whose details cannot be read is skipped entirely, including
                        // its name.
                        continue;
                    }
                }
                packageNames.add(packageName);
            }
        }
        return apps;
    }

    public boolean isSystemApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
    public boolean isUpdatedSystemApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }
    /**
     * An app counts as a user app only if neither the system flag nor the updated-system flag is
     * set.
     */
    public boolean isUserApp(ApplicationInfo info) {
        return !isSystemApp(info) && !isUpdatedSystemApp(info);
    }

    public void addListener(AppChangeListener listener) {
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
            // The new listener is told at once, so it can sync with the current state.
            listener.onChanged();
        }
    }

    public void removeListener(AppChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 从已安装应用中添加一个应用
     */
    public synchronized boolean addApp(Context context, String packageName) {
        boolean result = false;
        if (apps != null && !TextUtils.equals(packageName, context.getApplicationContext().getPackageName())) {
            PackageManager pm = context.getPackageManager();
            if (!packageNames.contains(packageName)) packageNames.add(packageName);
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                AppInfo info = buildInfo(context, appInfo);
                // 先检查是否有同一个应用
                AppInfo old = findApp(context, packageName, true);
                if (old != null) {
                    apps.remove(old);
                }
                // Each listener gets onAppAdded followed by onChanged.
                if ((result = apps.add(info)) && listeners != null) {
                    for (AppChangeListener listener : listeners) {
                        listener.onAppAdded(info);
                        listener.onChanged();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return result;
    }

    /**
     * 从已安装应用中移除一个应用
     */
    public synchronized boolean removeApp(String packageName) {
        AppInfo app = null;
        packageNames.remove(packageName);
        if (apps != null) {
            int index = -1;
            for (int i=0; i<apps.size(); i++) {
                if (apps.get(i).packageName.equals(packageName)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                app = apps.remove(index);
                if (listeners!=null && !listeners.isEmpty()) {
                    for (AppChangeListener listener : listeners) {
                        listener.onAppRemoved(app);
                        listener.onChanged();
                    }
                }
            }
        }
        return app != null;
    }

    /**
     * Lists user apps first, then system packages, and builds the cache if needed. This app itself
     * is never included.
     */
    public List<String> getPackageNames(Context context) {
        List<String> list = new ArrayList<String>();
        if (apps == null) {
            getApps(context);
        }
        for (AppInfo app : apps) {
            list.add(app.packageName);
        }
        for (String pkg : otherPackages)
            list.add(pkg);
        return list;
    }
}
