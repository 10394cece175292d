/*
 * Shows ObtainGiftDialog and then UseGiftDialog in a bare FragmentActivity, with no server rule,
 * and finds each by the fragment tag it is added under. The obtain dialog, given an AppInfo and
 * true, offers a download, and clicking sure must both dismiss it and queue a task in
 * AppDownloadManager under the app's downloadUrl. The use dialog takes a rule text and a package
 * name and shows the text in its rule view, and cancel dismisses it.
 */
package com.norvania.coolplay.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The gift dialogs: download the gift's app, or show how to use a code and open the app. */
@RunWith(RobolectricTestRunner.class)
public class GiftDialogsTest {

    /**
     * Advances the paused main looper by 50 ms so posted fragment transactions and click work run;
     * this class has no StandInServer, so it keeps its own helper.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void obtainAndUse() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Only id, name and downloadUrl are set: name is checked in the dialog's title view, and
        // downloadUrl is the key for the queued task.
        AppInfo app = new AppInfo();
        app.id = 102;
        app.name = "月影";
        app.downloadUrl = "http://files.example/files/moon.apk";

        ObtainGiftDialog.showObtainGift(fm, app, true);
        settle();
        View view = fm.findFragmentByTag("OBTAIN_GIFT").getView();
        assertEquals("月影", ((TextView) view.findViewById(R.id.name)).getText().toString());
        assertEquals("下载使用", ((TextView) view.findViewById(R.id.sure)).getText().toString());
        view.findViewById(R.id.sure).performClick();
        settle();
        assertNull(fm.findFragmentByTag("OBTAIN_GIFT"));
        assertNotNull(AppDownloadManager.getInstance().findTask(app.downloadUrl));

        UseGiftDialog.showUseGiftDialog(fm, "进入游戏后在礼包页输入", "com.example.game.moon");
        settle();
        view = fm.findFragmentByTag("USE_GIFT").getView();
        assertTrue(((TextView) view.findViewById(R.id.rule)).getText().toString().contains("进入游戏后在礼包页输入"));
        view.findViewById(R.id.cancel).performClick();
        settle();
        assertNull(fm.findFragmentByTag("USE_GIFT"));
    }
}
