/*
 * Loads, defaults and saves the download settings, stored as a list whose first element is the
 * active settings object. getSettings loads lazily and writes defaults the first time nothing is
 * stored. Callers change fields on the returned object and then call saveSettings to persist the
 * whole list. The stored settings also drive root-install handling and image-loader network
 * behavior.
 */
package com.norvania.coolplay.data;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.base.storage.ListStore;
import com.norvania.coolplay.R;
import com.norvania.coolplay.install.NetworkUtils;
import com.norvania.coolplay.install.RootStatus;
import com.norvania.coolplay.model.DownloadSettings;
import com.norvania.coolplay.view.a.Toasts;

import java.util.List;

public class SettingsManager {
    private List<DownloadSettings> settings;

    private static SettingsManager instance;

    private SettingsManager() {

    }

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Defaults allow downloads on Wi-Fi only, up to 3 at once, with sounds and update notices on,
     * and with auto-install, root install, auto-delete and the Wi-Fi-only image limit off.
     */
    private void applyDefaults(DownloadSettings settings) {
        settings.autoDelete = false;
        settings.wifiImage = false;
        settings.wifiDownload = true;
        settings.downloadSounds = true;
        settings.updateNotice = true;
        settings.autoInstall = false;
        settings.rootInstall = false;
        settings.downloadCount = 3;
    }

    /**
     * The same object is returned on every call, so changes to its fields are shared until they
     * are saved.
     */
    public synchronized DownloadSettings getSettings(Context context) {
        DownloadSettings tmp = null;
        if (settings == null || settings.isEmpty()) {
            ListStore storage = new ListStore();
            settings = storage.load(context, "com.norvania.coolplay.prefence.setting_2.0.0", DownloadSettings.class);
            // An empty stored list gets a default entry that is saved at once, so later loads find
            // it.
            if (settings == null || settings.size()<=0) {
                tmp = new DownloadSettings();
                settings.add(tmp);
                applyDefaults(tmp);
                saveSettings(context);
            } else {
                tmp = settings.get(0);
            }
        } else {
            tmp = settings.get(0);
        }
        return tmp;
    }

    /**
     * Only the Disabled and Refused statuses show a message, switch off rootInstall and save; any
     * other status changes nothing.
     */
    public void handleRootStatus(Context context, RootStatus status) {
        DownloadSettings settings = getSettings(context);
        if (status == RootStatus.Disabled) {
            Toasts.showResource(R.string.root_disable);
            settings.rootInstall = false;
            SettingsManager.getInstance().saveSettings(context);
        } else if (status == RootStatus.Refused) {
            Toasts.showResource(R.string.root_refused);
            settings.rootInstall = false;
            SettingsManager.getInstance().saveSettings(context);
        }
    }

    public void updateImageLoader(Context context) {
        boolean isWifi = NetworkUtils.isWifiConnected(context);
        DownloadSettings settings = getSettings(context);
        // Network image downloads are denied only when wifiImage is on and the device is not on
        // Wi-Fi. On mobile data with wifiImage true, the argument is !(false || false), which is
        // true, so downloads are denied.
        ImageLoader.getInstance().denyNetworkDownloads(!(isWifi || !settings.wifiImage));
    }

    /**
     * Loads first if nothing is in memory, so the saved list holds the current settings or
     * defaults, then writes the whole list.
     */
    public synchronized boolean saveSettings(Context context) {
        if (settings == null) {
            getSettings(context);
        }
        ListStore storage = new ListStore();
        return storage.save(context, "com.norvania.coolplay.prefence.setting_2.0.0", settings);
    }
}
