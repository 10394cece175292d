/*
 * Builds NewsTabActivity against StandInServer; firstFilled finds the NewsListFragment whose
 * "com.cool.type.key" argument is 1 and keeps it in the first field. The tests then read its
 * listAdapter, bannerAdapter and listView directly. They check row text against the item, the
 * header count across a detach and attach, and which activity a row or an article's ad starts.
 * Launches are read from the started-activity queue of a shadow, and BaseActivity's static
 * lastLaunchTime is reset before each click.
 */
package com.norvania.coolplay.ui.news;

import static com.norvania.coolplay.StandInServer.settleThenUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** NewsTabActivity opens on its first news tab, whose banner and list page come from the backend. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    @Rule
    public final StandInServer standIn = new StandInServer();

    /**
     * Set by firstFilled, and null until the tab-1 page has a list adapter.
     */
    private NewsListFragment first;

    /** Finds the first tab's page once it has its adapter; true once its list and banner are filled. */
    private boolean firstFilled(NewsTabActivity activity) {
        // The instanceof check comes first, so getArguments is only called on news pages.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && f.getArguments().getInt("com.cool.type.key") == 1
                    && ((NewsListFragment) f).listAdapter != null) first = (NewsListFragment) f;
        }
        // Both the list and the banner must be non-empty, since they may be filled at different
        // times.
        return first != null && !first.listAdapter.isEmpty() && first.bannerAdapter.getCount() != 0;
    }

    @Test
    public void firstTabListPage() throws Exception {
        NewsTabActivity activity = Robolectric.buildActivity(NewsTabActivity.class).setup().visible().get();
        settleThenUntil(100, 50, () -> firstFilled(activity));
        assertNotNull(first);
        assertTrue(first.listAdapter.getCount() > 0);
        assertTrue(first.bannerAdapter.getCount() > 0);
        AppInfo news = first.listAdapter.getItem(0);
        View row = first.listAdapter.getView(0, null, first.listView);
        assertEquals(news.title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(news.brief, ((TextView) row.findViewById(R.id.brief)).getText().toString());
    }

    /** A news page whose view was destroyed (detach) comes back (attach) with its banner over the list. */
    @Test
    public void pageComesBackWithItsBanner() throws Exception {
        NewsTabActivity activity = Robolectric.buildActivity(NewsTabActivity.class).setup().visible().get();
        settleThenUntil(100, 50, () -> firstFilled(activity));
        // The banner sits in the list as a header; an equal count after the view is rebuilt means
        // it is neither lost nor added twice.
        int headers = first.listView.getHeaderViewsCount();
        // commitNow runs each transaction at once, so the detach destroys the view before the
        // attach creates it again.
        first.getFragmentManager().beginTransaction().detach(first).commitNow();
        first.getFragmentManager().beginTransaction().attach(first).commitNow();
        assertEquals(headers, first.listView.getHeaderViewsCount());
    }

    /** A news item with a page opens it in the web detail; an article's ad is an article and opens as one. */
    @Test
    public void itemOpensItsPageAndArticleAdOpensAnArticle() throws Exception {
        NewsTabActivity activity = Robolectric.buildActivity(NewsTabActivity.class).setup().visible().get();
        settleThenUntil(100, 50, () -> firstFilled(activity));
        AppInfo paged = first.listAdapter.getItem(0);
        // Item 0 must carry a URL, and the click below must then start WebDetailActivity.
        assertFalse(paged.url.isEmpty());
        Intent web = clickRow(0);
        assertEquals(WebDetailActivity.class.getName(), web.getComponent().getClassName());
        WebDetailActivity detail = Robolectric.buildActivity(WebDetailActivity.class, web).setup().get();
        assertEquals(paged.url, shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        // The URL is opened for real, and the page it serves must contain the item's title as an
        // h3 heading.
        try (InputStream page = new URL(paged.url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>" + paged.title + "</h3>"));
        }

        // Item 1 opens NewsDetailActivity, whose ad view is checked next.
        Intent article = clickRow(1);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        View ad = news.findViewById(R.id.iv_ad);
        settleThenUntil(100, 50, () -> ad.getVisibility() == View.VISIBLE);
        // The ad's AppInfo is kept as a view tag under tag_app; the test expects targetType 2 and
        // that a click opens another NewsDetailActivity.
        assertEquals(Integer.valueOf(2), ((AppInfo) ad.getTag(R.id.tag_app)).targetType);
        // Reset before this click as well as in clickRow, because the static field is shared by
        // every launch in the test.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastLaunchTime", 0L);
        ad.performClick();
        // This launch comes from the news activity, so it is read from that activity's shadow
        // rather than the application's.
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Builds a fresh row view for the position, clicks it, and returns the next Intent started on
     * the application, which is null if nothing started.
     */
    private Intent clickRow(int position) {
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastLaunchTime", 0L);
        first.listAdapter.getView(position, null, first.listView).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
