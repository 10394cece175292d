/*
 * Binds an AppInfo that has a url but no target type to a plain View through AppClickBinder, taps
 * the view, and reads the Intent Robolectric recorded to see which screen opens and with which
 * extra.
 */
package com.norvania.coolplay.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.BaseActivity;
import com.norvania.coolplay.ui.news.WebDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Banner and card taps route by target_type; items without one (news, strategy) open their page. */
@RunWith(RobolectricTestRunner.class)
public class AppClickRoutingTest {

    @Test
    public void itemWithoutTargetTypeOpensItsUrl() {
        // A plain Activity is enough as the view's context; its shadow records any started Intent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo news = new AppInfo();
        news.id = 7;
        news.title = "news";
        news.url = "http://news.example/7";
        View view = new View(activity);
        // Binding installs the click handling that performClick triggers below; the item's fields
        // pick the route.
        AppClickBinder.bindAppItem(view, news);

        // Launches less than 1 s apart are dropped app-wide; an earlier test's launch must not count.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastLaunchTime", 0L);
        view.performClick();

        // Robolectric records the Intent instead of starting the activity, so the route is read
        // from the shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        // The url must arrive unchanged as the BUNDLE_URL string extra.
        assertEquals("http://news.example/7", next.getStringExtra("BUNDLE_URL"));
    }
}
