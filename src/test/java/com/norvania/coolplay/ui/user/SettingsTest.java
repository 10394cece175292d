/*
 * Drives the settings rows of UserActivity and checks that each change reaches SettingsManager's
 * DownloadSettings and the copy saved under KEY, read back through ListStore. The cache tests
 * clear the image cache from the page and check the size it shows, including files kept in a
 * subfolder. SettingsManager and DownloadEngine are singletons that outlive each test, so
 * restoreDefaults puts their values back after every test.
 */
package com.norvania.coolplay.ui.user;

import static com.norvania.coolplay.StandInServer.settle;
import static com.norvania.coolplay.StandInServer.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.base.download.DownloadEngine;
import com.norvania.base.storage.ListStore;
import com.norvania.coolplay.R;
import com.norvania.coolplay.data.SettingsManager;
import com.norvania.coolplay.model.DownloadSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The settings list of the user page: its switches and counters reach the saved DownloadSettings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The store key the settings are saved under; saved() reads from it, so both must use the same
     * key.
     */
    private static final String KEY = "com.norvania.coolplay.prefence.setting_2.0.0";

    private static DownloadSettings saved(Context context) {
        // Reads element 0 of the list stored under KEY, so at least one save must already have
        // happened.
        return ListStore.load(context, KEY, DownloadSettings.class).get(0);
    }

    /** The settings and the engine are singletons: later tests get the defaults back. */
    @After
    public void restoreDefaults() {
        DownloadSettings settings = SettingsManager.getInstance().getSettings(RuntimeEnvironment.getApplication());
        settings.wifiDownload = true;
        settings.updateNotice = true;
        // downloadCount goes back to 3, the starting value the test relies on: one increase makes
        // it 4.
        settings.downloadCount = 3;
        // DownloadEngine is a separate singleton, so its count is put back to 3 through
        // onDownloadCountChanged as well as through the field.
        DownloadEngine.getInstance().onDownloadCountChanged(3);
    }

    @Test
    public void togglesAndCountReachSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().visible().get();
        settle();
        assertTrue(SettingsManager.getInstance().getSettings(context).wifiDownload);

        // A tap on a row flips its switch; the new value is kept and saved.
        activity.findViewById(R.id.wifi_download).performClick();
        assertFalse(SettingsManager.getInstance().getSettings(context).wifiDownload);
        // No settle comes before this read, so the click must save the value at once.
        assertFalse(saved(context).wifiDownload);
        activity.findViewById(R.id.update_notice_tb).performClick();
        assertFalse(saved(context).updateNotice);

        activity.findViewById(R.id.download_count_increase_btn).performClick();
        // 3 becomes 4 after one increase from the default count.
        assertEquals(4, saved(context).downloadCount);
        assertEquals("4", ((TextView) activity.findViewById(R.id.download_count_text)).getText().toString());
        // 4 becomes 5, the top of the range.
        activity.findViewById(R.id.download_count_increase_btn).performClick();
        // At 5 only the decrease button stays enabled.
        assertFalse(activity.findViewById(R.id.download_count_increase_btn).isEnabled());

        activity.findViewById(R.id.download_setting).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.download_setting_layout).getVisibility());
    }

    @Test
    public void clearCache() throws Exception {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().visible().get();
        settle();
        TextView size = (TextView) activity.findViewById(R.id.cache_size_tv);
        activity.findViewById(R.id.clear_cache).performClick();
        // The size text changes only once the clear has finished, so the test waits for it to read
        // 0.0B.
        settleUntil(() -> "0.0B".equals(size.getText().toString()));
        assertEquals("0.0B", size.getText().toString());
        // The task can run again.
        activity.findViewById(R.id.clear_cache).performClick();
        settleUntil(() -> "0.0B".equals(size.getText().toString()));
        assertEquals("0.0B", size.getText().toString());
    }

    /** Files kept in a subfolder of the image cache count in the size the page shows. */
    @Test
    public void cacheSizeCountsSubfolders() throws Exception {
        // A first activity is set up only so that ImageLoader is ready before getDiskCache() is
        // used below.
        Robolectric.buildActivity(UserActivity.class).setup();
        File sub = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "sub");
        sub.mkdirs();
        // One file of 2048 zero bytes, inside the subfolder.
        Files.write(new File(sub, "image").toPath(), new byte[2048]);
        // A second activity is built after the file exists, so the size it works out when it
        // starts includes that file.
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().visible().get();
        settle();
        // 2048 bytes show as 2.0K: 2048 / 1024 = 2.0, so the size is counted in units of 1024.
        assertEquals("2.0K", ((TextView) activity.findViewById(R.id.cache_size_tv)).getText().toString());
    }
}
