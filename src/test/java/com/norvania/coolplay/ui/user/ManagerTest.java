/*
 * Opens ManagerActivity on one page class at a time and checks the updatable, installed, download
 * and favourite pages. Those pages depend on singleton managers and the StandInServer rule.
 * install() puts a package on Robolectric's package manager and resets InstalledAppManager so the
 * package is seen. startChecker() then clears UpdateChecker's loaded flag so the page checks
 * again. The singletons outlive each test, so every test sets up the state it needs before opening
 * a page, and shows() counts a text only where it is shown.
 */
package com.norvania.coolplay.ui.user;

import static com.norvania.coolplay.StandInServer.settle;
import static com.norvania.coolplay.StandInServer.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.data.FavoriteManager;
import com.norvania.coolplay.data.InstalledAppManager;
import com.norvania.coolplay.download.UpdateChecker;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.ui.user.apps.DownloadManagerFragment;
import com.norvania.coolplay.ui.user.apps.FavoriteFragment;
import com.norvania.coolplay.ui.user.apps.InstalledFragment;
import com.norvania.coolplay.ui.user.apps.UpdateableFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Pages of ManagerActivity: the updatable apps from the stand-in backend and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

    @Rule
    public final StandInServer standIn = new StandInServer();

    /**
     * The Robolectric application, used by the package manager, the managers and the Intents
     * below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Installs the package in that version and lets the installed-apps list scan it again. */
    private void install(String packageName, String versionName, int versionCode) {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.versionName = versionName;
        pkg.versionCode = versionCode;
        pkg.applicationInfo = new ApplicationInfo();
        // The package name is set on both the PackageInfo and its ApplicationInfo so the two
        // agree.
        pkg.applicationInfo.packageName = pkg.packageName;
        shadowOf(context.getPackageManager()).installPackage(pkg);
        // This must come after installPackage, so the new scan includes the package just added.
        InstalledAppManager.getInstance().reset(context);
    }

    private ManagerActivity open(Class<?> page) {
        // ManagerActivity is told which page to show by the fragment class name in
        // BUNDLE_MANAGER_CLASS_NAME.
        Intent intent = new Intent(context, ManagerActivity.class)
                .putExtra("BUNDLE_MANAGER_CLASS_NAME", page.getName())
                .putExtra("BUNDLE_MANAGER_TITLE_NAME", "title");
        // visible() attaches the window, which isShown() in shows() needs before it can be true.
        return Robolectric.buildActivity(ManagerActivity.class, intent).setup().visible().get();
    }

    /** As at a new start: the update check has not run yet (the checker outlives each test). */
    private void startChecker() throws Exception {
        // loaded is set through reflection on the instance getInstance() returns, the same
        // singleton the page uses.
        Field loaded = UpdateChecker.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.setBoolean(UpdateChecker.getInstance(), false);
        // As at start-up, once the installed apps are scanned.
        UpdateChecker.getInstance().loadIgnored(context);
    }

    /**
     * True if some TextView under view has exactly this text and is shown; a matching view that is
     * hidden counts as no match, and the search goes on through its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void updatablePageAsksTheServer() throws Exception {
        // An older build of an app the server has (version_code 10) is installed.
        install("com.example.game.stars", "0.5", 5);
        // The checker is reset after the install, so the installed build 5 is compared with the
        // server's 10 and counts as updatable.
        startChecker();

        ManagerActivity activity = open(UpdateableFragment.class);
        View root = activity.findViewById(R.id.update_listView);
        // The page must show the heading with a count of 1, and the row must show the version text
        // 1.1.0.
        settleUntil(() -> shows(root, "可更新( 1 )"));
        assertTrue(shows(root, "可更新( 1 )"));
        assertTrue(shows(root, "1.1.0"));
    }

    /** None of the installed apps is in the store: the empty answer settles the page on empty lists. */
    @Test
    public void updatablePageWithNoStoreApp() throws Exception {
        // Only a package the store does not have is installed, so the update check finds nothing.
        install("com.example.elsewhere", "1.0", 1);
        startChecker();

        ManagerActivity activity = open(UpdateableFragment.class);
        View root = activity.findViewById(R.id.update_listView);
        // The page counts as loading only while loading_layout exists and is shown; once it is
        // removed or hidden the page has settled.
        BooleanSupplier loading = () -> activity.findViewById(R.id.loading_layout) != null
                && activity.findViewById(R.id.loading_layout).isShown();
        settleUntil(() -> !loading.getAsBoolean());
        assertFalse(loading.getAsBoolean());
        assertTrue(shows(root, "可更新( 0 )"));
        // Both headings read 0, so the empty answer still fills in both counts.
        assertTrue(shows(root, "已忽略( 0 )"));
    }

    @Test
    public void installedAppsAndDownloads() throws Exception {
        install("com.example.game.moon", "2.3", 23);
        ManagerActivity installed = open(InstalledFragment.class);
        settle();
        // The row shows the installed version name.
        assertTrue(shows(installed.findViewById(R.id.installed_listView), "2.3"));

        AppInfo app = new AppInfo();
        // Only id, name and downloadUrl are set; the URL is also the tag of the task's row in the
        // download list, which is how the row is found.
        app.id = 190;
        app.name = "晨光";
        app.downloadUrl = "http://files.example/files/dawn.apk";
        // The download starts before the page opens, so the page lists a task that already exists.
        AppDownloadManager.getInstance().startDownload(context, app);
        ManagerActivity downloads = open(DownloadManagerFragment.class);
        View list = downloads.findViewById(R.id.download_listView);
        // Off Wi-Fi the task waits paused in the downloading group.
        settleUntil(20, 50, () -> list.findViewWithTag(app.downloadUrl) != null);
        assertTrue(shows(list, "晨光"));
        // Tapping the row opens its bar, whose button cancels the download.
        list.findViewWithTag(app.downloadUrl).findViewById(R.id.content_layout).performClick();
        settle();
        list.findViewWithTag(app.downloadUrl).findViewById(R.id.action_delete_btn).performClick();
        settleUntil(20, 50, () -> list.findViewWithTag(app.downloadUrl) == null);
        assertNull(list.findViewWithTag(app.downloadUrl));
        // Cancelling removes the task from AppDownloadManager too, not just its row.
        assertNull(AppDownloadManager.getInstance().findTask(app.downloadUrl));
    }

    /** Recreated (as on rotation), the page holds one copy of its fragment. */
    @Test
    public void recreatedWithOneFragment() throws Exception {
        // The favourites singleton is loaded before the page is built, as in the other favourite
        // tests.
        FavoriteManager.getInstance().load(context);
        Intent intent = new Intent(context, ManagerActivity.class)
                .putExtra("BUNDLE_MANAGER_CLASS_NAME", FavoriteFragment.class.getName());
        ActivityController<ManagerActivity> page = Robolectric.buildActivity(ManagerActivity.class, intent).setup();
        // recreate() destroys the activity and builds a new one from its saved state, which
        // restores the fragment the first instance added; a page that also added its fragment anew
        // would then hold two.
        page.recreate();
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void favouritesListedAndCancelled() throws Exception {
        FavoriteManager.getInstance().load(context);
        AppInfo app = new AppInfo();
        app.id = 101;
        app.name = "星辰传说";
        app.downloadUrl = "http://files.example/files/stars.apk";
        FavoriteManager.getInstance().add(context, app);

        ManagerActivity activity = open(FavoriteFragment.class);
        settle();
        ListView list = (ListView) activity.findViewById(R.id.favorite_listview);
        assertNotNull(list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(shows(list, "星辰传说"));

        // Clicking mid_layout on row 0 opens that row's favorite_bar.
        list.getChildAt(0).findViewById(R.id.mid_layout).performClick();
        settle();
        View bar = list.getChildAt(0).findViewById(R.id.favorite_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findViewById(R.id.cancel).performClick();
        settle();
        // Cancelling removes the app from FavoriteManager and from the adapter, and the list's
        // empty view is then shown.
        assertFalse(FavoriteManager.getInstance().contains(app));
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.empty).isShown());
    }

    /** Cancelling the first of two favourites leaves the one moving up with its bar closed. */
    @Test
    public void nextFavouriteStaysClosed() throws Exception {
        FavoriteManager.getInstance().load(context);
        AppInfo first = new AppInfo();
        first.id = 101;
        first.name = "星辰传说";
        first.downloadUrl = "http://files.example/files/stars.apk";
        AppInfo second = new AppInfo();
        second.id = 102;
        second.name = "晨光";
        second.downloadUrl = "http://files.example/files/dawn.apk";
        FavoriteManager.getInstance().add(context, first);
        FavoriteManager.getInstance().add(context, second);

        ManagerActivity activity = open(FavoriteFragment.class);
        settle();
        ListView list = (ListView) activity.findViewById(R.id.favorite_listview);
        // Opens the bar on row 0.
        list.getChildAt(0).findViewById(R.id.mid_layout).performClick();
        settle();
        // cancel is looked up in the same row 0 whose bar was just opened.
        list.getChildAt(0).findViewById(R.id.cancel).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 now shows the remaining favourite; its bar must be GONE, so the open state of the
        // removed row does not carry over to the row that takes its place.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.favorite_bar).getVisibility());
    }
}
