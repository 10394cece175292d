package com.norvania.coolplay.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** NewsTabActivity opens on its first news tab, whose banner and list page come from the backend. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    private StubServer server;

    @Before
    public void setUp() {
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

    @Test
    public void firstTabListPage() throws Exception {
        NewsTabActivity activity = Robolectric.buildActivity(NewsTabActivity.class).setup().visible().get();
        NewsListFragment first = null;
        for (int i = 0; i < 100 && (first == null || first.listAdapter.isEmpty() || first.bannerAdapter.getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewsListFragment && f.getArguments().getInt("com.cool.type.key") == 1
                        && ((NewsListFragment) f).listAdapter != null) first = (NewsListFragment) f;
            }
        }
        assertNotNull(first);
        assertTrue(first.listAdapter.getCount() > 0);
        assertTrue(first.bannerAdapter.getCount() > 0);
        AppInfo news = first.listAdapter.getItem(0);
        View row = first.listAdapter.getView(0, null, first.listView);
        assertEquals(news.title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(news.brief, ((TextView) row.findViewById(R.id.brief)).getText().toString());
    }
}
