/*
 * Opens the about page from UserActivity, with no server rule, and checks the version label and
 * the URL handed to the WebView, then presses back and expects the page's views to be gone. The
 * main looper is idled for 100 ms after each step so fragment transactions run.
 */
package com.norvania.coolplay.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The settings' "about us" page shows the app's version over the maker's page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsVersion() {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().visible().get();
        activity.findViewById(R.id.about_us).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView version = (TextView) activity.findViewById(R.id.version_name);
        assertEquals(View.VISIBLE, version.getVisibility());
        assertEquals("V3.0.2", version.getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.web);
        // The shadow WebView records the URL it was asked to load, and the assertion compares
        // that.
        assertEquals("http://appsite.example/about.html", shadowOf(web).getLastLoadedUrl());
        // Back leaves the page.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // findViewById returns null once the page's view has left the hierarchy.
        assertNull(activity.findViewById(R.id.version_name));
    }
}
