/*
 * Checks the update path twice. The first test calls ApiClient.fetchVersion directly and hands the
 * UpdateInfo it gets to UpgradeDialog. The second clicks check update in UserActivity and waits
 * for the updateable layout. Both expect the release notes in the StandInServer reply to contain
 * the same phrase. The dialog test also measures line counts with native graphics at a fixed 360
 * dp width, so the test fails if the later or upgrade label wraps; each path ends by dismissing
 * its page and checking that it is gone.
 */
package com.norvania.coolplay.ui.dialog;

import static com.norvania.coolplay.StandInServer.settle;
import static com.norvania.coolplay.StandInServer.settleThenUntil;
import static com.norvania.coolplay.StandInServer.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.model.UpdateInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.ui.user.UserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A newer version on the stand-in backend: the upgrade dialog shows its notes, and the settings'
 * "check update" page offers it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Public for JUnit, and a new instance per test method.
     */
    @Rule
    public final StandInServer standIn = new StandInServer();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Real text measuring on a 360 dp screen, so a dialog too narrow for its labels wraps them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void upgradeDialogShowsNotes() throws Exception {
        // A one-slot array lets the anonymous callback store its result, because a captured local
        // must be effectively final and cannot be assigned.
        final UpdateInfo[] got = new UpdateInfo[1];
        // Only success is recorded, so any other outcome leaves got[0] null and the assertNotNull
        // after the wait fails.
        ApiClient.fetchVersion(context, new ApiCallback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo data, ApiResponse resp) {
                got[0] = data;
            }
        });
        settleUntil(() -> got[0] != null);
        assertNotNull(got[0]);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The static helper adds the dialog under the "UPGRADE" tag that is looked up below.
        UpgradeDialog.showUpgradeDialog(activity.getSupportFragmentManager(), got[0]);
        settle();
        UpgradeDialog dialog = (UpgradeDialog) activity.getSupportFragmentManager().findFragmentByTag("UPGRADE");
        View view = dialog.getView();
        assertTrue(((TextView) view.findViewById(R.id.content)).getText().toString().contains("修复若干问题"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.later).getVisibility());
        // These line counts depend on the NATIVE graphics mode and the w360dp qualifiers set on
        // this method; each message names the label that wrapped.
        assertEquals("later fits on one line", 1, ((TextView) view.findViewById(R.id.later)).getLineCount());
        assertEquals("upgrade fits on one line", 1, ((TextView) view.findViewById(R.id.upgrade)).getLineCount());
        view.findViewById(R.id.later).performClick();
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UPGRADE"));
    }

    @Test
    public void checkUpdatePageOffersNewerVersion() throws Exception {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().visible().get();
        settle();
        activity.findViewById(R.id.check_update_version).performClick();
        // The condition checks for null because findViewById returns null while no view with that
        // id is in the hierarchy.
        settleThenUntil(100, 50, () -> {
            View layout = activity.findViewById(R.id.updateable_layout);
            return layout != null && layout.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.updateable_layout).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.update_content)).getText().toString().contains("修复若干问题"));
        activity.findViewById(R.id.cancel_btn).performClick();
        settle();
        // The check-update page is a fragment tagged with its class name, and cancel must remove
        // it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("com.norvania.coolplay.CheckUpdateFragment"));
    }
}
