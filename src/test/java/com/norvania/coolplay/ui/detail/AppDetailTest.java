/*
 * Drives AppDetailActivity for app id 101 under Robolectric with the StandInServer rule, then
 * checks the views it fills from the reply, the favourite box, and the download and share buttons.
 * Each test builds the activity with the "aid" extra and waits with settleUntil until the
 * activity's public appInfo field is set. Only then does it read views, because the fill happens
 * on later looper turns. FavoriteManager is loaded in setUp because the favourite box reads and
 * writes that singleton, and the download is checked through the AppDownloadManager singleton.
 */
package com.norvania.coolplay.ui.detail;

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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.data.FavoriteManager;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.ui.dialog.ShareDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The detail page of one app, filled from the stand-in backend: its info, the "you may like" row,
 * the favourite box and the download button.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

    /**
     * JUnit needs a rule field to be public, and since a new test instance is made for each
     * method, each test gets its own StandInServer.
     */
    @Rule
    public final StandInServer standIn = new StandInServer();

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Loaded before any activity is built, because detailFilledFromServer reads and toggles
        // the favourite box against this singleton.
        FavoriteManager.getInstance().load(context);
    }

    /**
     * Reads a TextView's text as a String; it throws ClassCastException if the id names another
     * kind of view and NullPointerException if no view with that id is in the layout.
     */
    private static String text(AppDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailFilledFromServer() throws Exception {
        // The app id goes in as the "aid" int extra, and 101 is the id whose name, developer and
        // content the assertions below expect.
        Intent intent = new Intent(context, AppDetailActivity.class).putExtra("aid", 101);
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().visible().get();
        // The request finishes on later looper turns, so the test waits for appInfo rather than
        // reading views right after setup; the assertNotNull then fails plainly if the wait ended
        // without it.
        settleUntil(() -> activity.appInfo != null);
        assertNotNull(activity.appInfo);

        assertEquals("星辰传说", text(activity, R.id.name));
        assertEquals("晨星工作室", text(activity, R.id.version_app_developer));
        assertEquals("星辰传说：一款角色扮演游戏。\n开发者：晨星工作室", text(activity, R.id.app_detail_content));
        // The rating's empty and filled rows of stars both have their art.
        ViewGroup stars = (ViewGroup) activity.findViewById(R.id.ratingBar);
        // Rows 0 and 1 are the empty and the filled stars, and only the first ImageView of each is
        // checked.
        for (int row = 0; row < 2; row++) {
            assertNotNull(((ImageView) ((ViewGroup) stars.getChildAt(row)).getChildAt(0)).getDrawable());
        }
        // The loading overlay goes away when the request finishes.
        assertFalse(activity.isLoading());
        // like_item_0 is the first slot of the you-may-like row; its name fills separately from
        // the main info, so it gets its own wait.
        View like = activity.findViewById(R.id.like_item_0);
        settleUntil(() -> ((TextView) like.findViewById(R.id.name)).getText().length() > 0);
        assertTrue(((TextView) like.findViewById(R.id.name)).getText().length() > 0);

        CheckBox take = (CheckBox) activity.findViewById(R.id.btn_take);
        assertFalse(take.isChecked());
        // Each click flips membership in FavoriteManager, so the two clicks leave the singleton as
        // it started.
        take.performClick();
        assertTrue(FavoriteManager.getInstance().contains(activity.appInfo));
        take.performClick();
        assertFalse(FavoriteManager.getInstance().contains(activity.appInfo));

        // The click's work runs during settle, and the task is then looked up by the download URL
        // taken from the fetched appInfo.
        activity.findViewById(R.id.btn_download).performClick();
        settle();
        assertNotNull(AppDownloadManager.getInstance().findTask(activity.appInfo.downloadUrl));
    }

    @Test
    public void shareToInstalledWechat() throws Exception {
        // Registers this package with the shadow package manager before the activity is built, so
        // the share dialog finds it installed and enables its item.
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.tencent.mm";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        shadowOf(context.getPackageManager()).installPackage(pkg);

        Intent intent = new Intent(context, AppDetailActivity.class).putExtra("aid", 101);
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().visible().get();
        settleUntil(() -> activity.appInfo != null);
        activity.findViewById(R.id.btn_share).performClick();
        settle();
        ShareDialog dialog = (ShareDialog) activity.getSupportFragmentManager().findFragmentByTag("SHARE_DIALOG");
        // Weibo is not installed, so its item is off; WeChat is.
        assertFalse(dialog.getView().findViewById(R.id.share_item_weibo).isEnabled());
        // Clicking the weixin item ends in a chooser Intent, and the shared text sits in the
        // Intent under EXTRA_INTENT.
        dialog.getView().findViewById(R.id.share_item_weixin).performClick();
        settle();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("【星辰传说】"));
        // After sharing, the dialog has dismissed itself, so its tag is no longer in the fragment
        // manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SHARE_DIALOG"));
    }
}
