/*
 * Walks UserActivity's account row through a sign-in and a sign-out, with no backend rule. The row
 * opens a dialog that holds a SapiWebView, found by searching the dialog's view tree, and its
 * LoginForm signs in with a nickname. The nick_name text must follow each change. settle() idles
 * the main looper after each click so that posted work runs before the checks.
 */
package com.norvania.coolplay.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.norvania.coolplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The account row of the user page: sign in through the login dialog, then sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static void settle() {
        // Runs main-looper tasks that fall due within the next 50 ms of simulated time; the clock
        // is advanced and the test does not sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Depth-first search that returns the first SapiWebView in the tree, or null if there is none.
     */
    private static SapiWebView findWeb(View view) {
        if (view instanceof SapiWebView) return (SapiWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SapiWebView web = findWeb(((ViewGroup) view).getChildAt(i));
                if (web != null) return web;
            }
        }
        return null;
    }

    @Test
    public void signInAndOut() {
        SapiAccountManager.getInstance().logout(); // another test class may have left a session
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().visible().get();
        settle();
        TextView nick = (TextView) activity.findViewById(R.id.nick_name);
        assertEquals(activity.getString(R.string.user_hint), nick.getText().toString());

        activity.findViewById(R.id.user_layout).performClick();
        settle();
        // getLatestDialog is the last dialog shown, here the login dialog opened by the click
        // above.
        Dialog login = ShadowDialog.getLatestDialog();
        SapiWebView web = findWeb(login.getWindow().getDecorView());
        assertNotNull(web);
        // LoginForm is an inner class of SapiWebView, so it is created through the web view
        // instance.
        web.new LoginForm().login("小明");
        settle();
        assertEquals("小明", nick.getText().toString());

        // Signed in, the row opens the logout page.
        activity.findViewById(R.id.user_layout).performClick();
        settle();
        activity.findViewById(R.id.logout).performClick();
        settle();
        assertEquals(activity.getString(R.string.user_hint), nick.getText().toString());
        // After sign-out the logout view is gone from the activity's tree, so findViewById returns
        // null.
        assertNull(activity.findViewById(R.id.logout));
    }
}
