package com.norvania.coolplay.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.UpdateInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.ui.user.UserActivity;
import com.norvania.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * A newer version on the stand-in backend: the upgrade dialog shows its notes, and the settings'
 * "check update" page offers it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void upgradeDialogShowsNotes() throws Exception {
        final UpdateInfo[] got = new UpdateInfo[1];
        ApiClient.fetchVersion(context, new ApiCallback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo data, ApiResponse resp) {
                got[0] = data;
            }
        });
        for (int i = 0; i < 100 && got[0] == null; i++) settle();
        assertNotNull(got[0]);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpgradeDialog.showUpgradeDialog(activity.getSupportFragmentManager(), got[0]);
        settle();
        UpgradeDialog dialog = (UpgradeDialog) activity.getSupportFragmentManager().findFragmentByTag("UPGRADE");
        View view = dialog.getView();
        assertTrue(((TextView) view.findViewById(R.id.content)).getText().toString().contains("修复若干问题"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.later).getVisibility());
        view.findViewById(R.id.later).performClick();
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UPGRADE"));
    }

    @Test
    public void checkUpdatePageOffersNewerVersion() throws Exception {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().visible().get();
        settle();
        activity.findViewById(R.id.check_update_version).performClick();
        View layout = null;
        for (int i = 0; i < 100 && (layout == null || layout.getVisibility() != View.VISIBLE); i++) {
            settle();
            layout = activity.findViewById(R.id.updateable_layout);
        }
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.update_content)).getText().toString().contains("修复若干问题"));
        activity.findViewById(R.id.cancel_btn).performClick();
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("com.norvania.coolplay.CheckUpdateFragment"));
    }
}
