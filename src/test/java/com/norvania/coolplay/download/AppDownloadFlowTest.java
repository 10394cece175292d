package com.norvania.coolplay.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.norvania.base.download.DownloadListener;
import com.norvania.base.download.DownloadEngine;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.data.InstalledAppManager;
import com.norvania.coolplay.data.SettingsManager;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.DownloadSettings;
import com.norvania.coolplay.model.UpdateInfo;
import com.norvania.coolplay.receiver.AppStateReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Downloads through AppDownloadManager and the engine, against the stand-in file server; package events. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadFlowTest {
    /**
     * The default constructor clears the proxy properties after each test.
     */
    @Rule
    public final StandInServer standIn = new StandInServer();

    private Application ctx;
    private AppDownloadManager manager;
    /**
     * Strings of the form "kind url", for example "pause <url>". Tests wait on them with contains
     * or compare them by index.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        DownloadSettings settings = SettingsManager.getInstance().getSettings(ctx);
        // Changed on the shared settings object, which tearDown sets back to true and false.
        settings.wifiDownload = false;
        settings.autoInstall = true;
        // The loader is a process-wide singleton, so it is initialised only if no earlier test
        // did.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ctx));
        }
        manager = AppDownloadManager.getInstance();
        manager.initListener();
        // Each Recorder writes to the events list of this test instance.
        DownloadEngine.getInstance().addListener(new Recorder());
    }

    @After
    public void tearDown() {
        // Sets the engine's download count to 3 after every test, undoing the 1 that
        // fullQueueWaitsForAFreeSlot sets.
        DownloadEngine.getInstance().onDownloadCountChanged(3);
        // The settings object outlives the test: later test classes expect the defaults.
        DownloadSettings settings = SettingsManager.getInstance().getSettings(ctx);
        settings.wifiDownload = true;
        settings.autoInstall = false;
    }

    @Test
    public void downloadCompletesAndIsOfferedForInstall() throws Exception {
        // The URL ends in game.apk?size=300000, and the file length check below expects exactly
        // those 300000 bytes.
        final AppInfo app = app("game", 300000);
        manager.startDownload(ctx, app);
        await(() -> app.downloadState == DownloadStatus.COMPLETED.code);

        assertTrue(manager.getHistoryTasks().contains(app));
        assertFalse(manager.getDownloadingTasks().contains(app));
        assertEquals(300000, new File(app.zipPath).length());
        // With autoInstall on, completion starts an ACTION_VIEW on the saved file.
        Intent install = shadowOf(ctx).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(app.zipPath, install.getData().getPath());
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The completion notification is posted under the package name's hashCode, here that of
        // "com.example.game".
        Notification done = shadowOf(nm).getNotification(app.packageName.hashCode());
        assertNotNull(done);
        assertNotNull(done.contentIntent);
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() throws Exception {
        final AppInfo app = app("big", 16000000);
        manager.startDownload(ctx, app);
        // The name is concatenated onto getDownloadDir with no separator added, so that directory
        // string must end with one.
        File partial = new File(DownloadEngine.getInstance().getDownloadDir(ctx) + app.getFileName() + ".tmp");
        long end = System.currentTimeMillis() + 20000;
        // Spins for up to 20 s until the first bytes land, so the pause arrives mid-transfer of
        // the 16,000,000 bytes.
        while (partial.length() == 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        manager.pauseDownload(ctx, app);
        await(() -> events.contains("pause " + app.downloadUrl));
        assertEquals(DownloadStatus.PAUSE.code, app.downloadState);
        // Casting to int is fine because the length stays below 16,000,000.
        int kept = (int) partial.length();
        assertTrue(kept > 0 && kept < 16000000);
        // Marks the kept bytes: a resume that fetched them again would overwrite the marks.
        byte[] marks = new byte[kept];
        Arrays.fill(marks, (byte) 7);
        // Overwrites the partial file with the same number of bytes, all set to 7.
        Files.write(partial.toPath(), marks);

        manager.startDownload(ctx, app);
        await(() -> app.downloadState == DownloadStatus.COMPLETED.code);
        byte[] got = Files.readAllBytes(new File(app.zipPath).toPath());
        byte[] served;
        // A second request for the same URL supplies the reference bytes. The test relies on the
        // server sending the same content each time.
        try (InputStream in = new URL(app.downloadUrl).openStream()) {
            served = in.readAllBytes();
        }
        assertEquals(16000000, got.length);
        // The first kept bytes must still be the marks, and the rest must equal the served bytes
        // from that offset on.
        assertTrue(Arrays.equals(marks, 0, kept, got, 0, kept));
        assertTrue(Arrays.equals(served, kept, served.length, got, kept, got.length));
    }

    @Test
    public void fullQueueWaitsForAFreeSlot() throws Exception {
        // One slot only, so second has to wait behind first.
        DownloadEngine.getInstance().onDownloadCountChanged(1);
        final AppInfo first = app("first", 5000000);
        // At 1000 bytes, second would finish well before first if both ran at once, so the order
        // check below shows that it waited.
        final AppInfo second = app("second", 1000);
        manager.startDownload(ctx, first);
        manager.startDownload(ctx, second);
        await(() -> second.downloadState == DownloadStatus.COMPLETED.code);

        assertEquals(DownloadStatus.COMPLETED.code, first.downloadState);
        assertTrue(events.contains("waiting " + second.downloadUrl));
        // first must complete before second starts.
        assertTrue(events.indexOf("complete " + first.downloadUrl) < events.indexOf("start " + second.downloadUrl));
    }

    @Test
    public void downloadedZipIsUnzippedAndItsApkInstalled() throws Exception {
        // Mounted external storage with registered StatFs figures (block count, free and available
        // blocks) so the unzip step sees room on the card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(sd, 100000, 100000, 100000);
        // The APK URL carries size 0 because the zip URL below is the one fetched. Its size 20000
        // reappears as the expected length of the unpacked APK.
        final AppInfo app = app("pack", 0);
        app.downloadZipUrl = "http://files.example/files/com.example.pack_1.zip?size=20000";
        Field zipSize = AppInfo.class.getDeclaredField("zipSize");
        zipSize.setAccessible(true);
        // zipSize is set through reflection to 30000.
        zipSize.set(app, 30000L);
        manager.startDownload(ctx, app);
        // Starting the install is the last step: download, unzip, then the intent.
        await(() -> shadowOf(ctx).peekNextStartedActivity() != null);

        // The APK is expected under coolgames/download on external storage, named after the zip
        // with the .apk extension.
        File apk = new File(sd, "coolgames/download/com.example.pack_1.apk");
        assertEquals(apk.getPath(), shadowOf(ctx).getNextStartedActivity().getData().getPath());
        assertEquals(20000, apk.length());
        assertEquals(apk.getPath(), app.apkPath);
        // The OBB from the zip is expected at Android/obb/<package>/main.obb.
        assertTrue(new File(sd, "Android/obb/com.example.pack/main.obb").isFile());
    }

    @Test
    public void failingUrlReportsItsErrorCode() throws Exception {
        final AppInfo app = app("missing", 1000);
        app.downloadUrl = "http://files.example/nowhere/missing.apk";
        manager.startDownload(ctx, app);
        await(() -> app.downloadState == DownloadStatus.FAILED.code);
        assertEquals(1, app.errorCode);
        assertEquals("网络不给力，请重试。", app.label);
    }

    @Test
    public void selfUpdateStoppedByLostNetworkResumesWhenItReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network. The original NetworkInfo was kept above so it can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppUpdateManager updater = AppUpdateManager.getInstance();
        updater.registerNetworkReceiver(ctx);
        UpdateInfo update = new UpdateInfo();
        update.version = "303";
        update.packageName = ctx.getPackageName();
        update.downloadUrl = "http://files.example/files/update.apk?size=5000";
        updater.startDownload(ctx, update);
        // The engine reports the missing network as error code 6.
        await(() -> events.contains("error 6 " + update.downloadUrl));

        shadowOf(cm).setActiveNetworkInfo(network);
        // The broadcast reaches the receiver registered above, which restarts the stopped
        // download.
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> events.contains("complete " + update.downloadUrl));
        Intent install = shadowOf(ctx).getNextStartedActivity();
        // The saved file name ends with the label text and the update's version, 303.
        assertTrue(install.getData().getPath().endsWith("/酷玩汇_303"));
    }

    @Test
    public void selfUpdateIsOfferedOnlyForAHigherVersionCode() {
        // The manifest's versionCode is 302.
        assertTrue(AppUpdateManager.getInstance().isNewerVersion(ctx, "303"));
        // An equal version code is not newer.
        assertFalse(AppUpdateManager.getInstance().isNewerVersion(ctx, "302"));
    }

    /** Start-up loads the saved tasks on its thread while a pause-all runs: neither waits forever. */
    @Test
    public void pauseAllWhileTasksLoadDoesNotHang() throws Exception {
        // an instance of its own, so that a hang cannot lock the shared one for the other tests
        Constructor<AppDownloadManager> create = AppDownloadManager.class.getDeclaredConstructor();
        // The instance gets a private copy of the manager's state, so tasks added here never reach
        // the singleton.
        create.setAccessible(true);
        final AppDownloadManager own = create.newInstance();
        final AppInfo app = app("held", 1000);
        // Marked as downloading so that pauseAll has a task to act on.
        app.downloadState = DownloadStatus.DOWNLOADING.code;
        own.getDownloadingTasks().add(app);
        // Started by loader only once loader holds own's monitor.
        final Thread pauser = new Thread(() -> own.pauseAll(ctx));
        // loader locks own, waits until pauser is BLOCKED on that monitor, then calls loadTasks
        // while still holding it. If loadTasks then waited on anything pauseAll holds, both
        // threads would stop here.
        Thread loader = new Thread(() -> {
            // loadTasks has taken the manager when the pause-all begins
            synchronized (own) {
                pauser.start();
                while (pauser.getState() != Thread.State.BLOCKED) Thread.yield();
                own.loadTasks(ctx);
            }
        });
        // Daemon threads, so a hung pair cannot keep the JVM alive after the test fails.
        pauser.setDaemon(true);
        loader.setDaemon(true);
        loader.start();
        // Each join waits at most 10 s, and isAlive below then reveals a hang.
        loader.join(10000);
        pauser.join(10000);
        assertFalse(loader.isAlive() || pauser.isAlive());
        own.cancelDownload(ctx, app, true);
    }

    /** An app installed, updated, then uninstalled no longer counts as installed. */
    @Test
    public void updatedAppUninstalledIsGone() {
        // Fills the singleton's installed list before the broadcasts arrive; the check below reads
        // the same singleton.
        InstalledAppManager.getInstance().getApps(ctx);
        Uri pkg = Uri.parse("package:com.example.updated");
        AppStateReceiver receiver = new AppStateReceiver();
        // ADDED, then REPLACED, then REMOVED: the last event must decide the outcome.
        receiver.onReceive(ctx, new Intent(Intent.ACTION_PACKAGE_ADDED, pkg));
        receiver.onReceive(ctx, new Intent(Intent.ACTION_PACKAGE_REPLACED, pkg));
        receiver.onReceive(ctx, new Intent(Intent.ACTION_PACKAGE_REMOVED, pkg));
        assertFalse(InstalledAppManager.getInstance().containsPackage(ctx, "com.example.updated"));
    }

    /** An ignored app uninstalled does not come back to the ignored list when another app is updated. */
    @Test
    public void uninstalledIgnoredAppStaysOffTheList() throws Exception {
        UpdateChecker checker = UpdateChecker.getInstance();
        // Reads the saved ignored list before the add.
        checker.loadIgnored(ctx);
        AppInfo gone = app("gone", 0);
        checker.addIgnored(ctx, gone);
        AppStateReceiver receiver = new AppStateReceiver();
        // REMOVED for the ignored app, then REPLACED for an unrelated package, which must not put
        // the removed app back.
        receiver.onReceive(ctx, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + gone.packageName)));
        receiver.onReceive(ctx, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        // The list is read through reflection, since no accessor is used for it here.
        Field ignored = UpdateChecker.class.getDeclaredField("ignoredApps");
        ignored.setAccessible(true);
        assertFalse(((List<?>) ignored.get(checker)).contains(gone));
    }

    private static AppInfo app(String name, int size) {
        AppInfo app = new AppInfo();
        app.id = name.hashCode();
        app.name = name;
        app.packageName = "com.example." + name;
        app.version = "1";
        app.downloadUrl = "http://files.example/files/" + name + ".apk?size=" + size;
        return app;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // A 30 s deadline. Past it, the assert fails the test with "timed out".
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            // Each round sleeps 5 ms for worker threads, then runs the main-thread work they
            // posted, where the waited-for state may change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Records the engine's events that the tests wait for. */
    private class Recorder implements DownloadListener {
        public void onInit() {}
        public void onPrepare(Context c, String url) {}
        public void onStart(Context c, String url, String path) { events.add("start " + url); }
        public void onFileUpdated(Context c, String url, String path) {}
        public void onFileChecked(Context c, String url, String path) {}
        public void onProgress(Context c, String url, String name, float percent, long done, long total, float speed, long left) {}
        public void onPause(Context c, String url, long done, String msg) { events.add("pause " + url); }
        public void onFileExists(Context c, String url, String path) {}
        public void onFileNotification(Context c, String url, String name, Notification n) {}
        public void onNotification(Context c, String url, Notification n) {}
        public void onStatusChanged(Context c, String url, int status) {}
        public void onError(Context c, String url, int code, String reason) { events.add("error " + code + " " + url); }
        public void onRemoved(String url) {}
        public void onWaiting(String url, boolean exists) { events.add("waiting " + url); }
        public void onComplete(Context c, String url, String name, String path) { events.add("complete " + url); }
    }
}
