/*
 * Collects every clickable view that carries a tag_name tag from both ClassifyFragment pages and
 * from the first rows of the home, online and single card adapters. It then clicks each one and
 * opens the AppSubjectActivity that click starts. Every opened list must fill from the
 * StandInServer rule. The list with tag_id 1022 also has its footer clicked to load a second page.
 * The total of 45 ties the test to the exact number of tiles and more links those screens build.
 */
package com.norvania.coolplay.ui.subject;

import static com.norvania.coolplay.StandInServer.host;
import static com.norvania.coolplay.StandInServer.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.ui.BaseActivity;
import com.norvania.coolplay.ui.home.HomeAdapter;
import com.norvania.coolplay.ui.home2.OnlineAdapter;
import com.norvania.coolplay.ui.single.SelectedAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Every list link (分类 tiles, the cards' 更多, the home's shortcuts) opens AppSubjectActivity on a list from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubjectListsTest {

    @Rule
    public final StandInServer standIn = new StandInServer();

    /** Views bound by AppClickBinder.bindTag: a list id and a name. */
    private static void collectLinks(View view, List<View> links) {
        // A view counts as a link only when it has both a String tag_name and a click listener;
        // tagged views without a listener and untagged clickable views are skipped.
        if (view.getTag(R.id.tag_name) instanceof String && view.hasOnClickListeners()) links.add(view);
        // The loop condition tests instanceof before each cast, so a leaf view ends the recursion
        // without one.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectLinks(((ViewGroup) view).getChildAt(i), links);
        }
    }

    @Test
    public void everyTileAndMoreLinkOpensAFilledList() throws Exception {
        List<View> links = new ArrayList<View>();
        // Both ClassifyFragment classes have the same simple name, so each is written with its
        // full package.
        collectLinks(host(new com.norvania.coolplay.ui.home2.ClassifyFragment()).getView(), links);
        collectLinks(host(new com.norvania.coolplay.ui.single.ClassifyFragment()).getView(), links);
        // The adapter rows are inflated against a FrameLayout whose context is a set-up
        // BaseActivity.
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(BaseActivity.class).setup().get());
        for (BaseAdapter cards : new BaseAdapter[] {new HomeAdapter(), new OnlineAdapter(), new SelectedAdapter()}) {
            // The home adapter is asked for its first 8 rows and the others for 4 each.
            for (int i = 0; i < (cards instanceof HomeAdapter ? 8 : 4); i++) {
                collectLinks(cards.getView(i, null, parent), links);
            }
        }
        // 16 online and 18 single tiles, the home's 4 shortcuts and 人气游戏, 3 more links on each tab
        assertEquals(45, links.size());

        for (View link : links) {
            String name = (String) link.getTag(R.id.tag_name);
            // Cleared before every click so each launch in this loop is not held back by the
            // previous one.
            ReflectionHelpers.setStaticField(BaseActivity.class, "lastLaunchTime", 0L);
            link.performClick();
            // Each click records one started Intent, taken off the queue here so the next click's
            // Intent is the next one read.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            AppSubjectActivity list = Robolectric.buildActivity(AppSubjectActivity.class, intent).create().start().resume().get();
            settleUntil(200, 10, () -> !list.adapter.isEmpty());
            // The message names the link and its tag_id, so a failure shows which list came back
            // empty.
            assertFalse(name + " " + link.getTag(R.id.tag_id) + " opens an empty list", list.adapter.isEmpty());

            // tag_id holds an Integer, which is unboxed here for the comparison.
            if ((Integer) link.getTag(R.id.tag_id) == 1022) {
                // 热门榜单 of the single tab: a full page, then 查看更多 (the list's footer) loads the rest
                assertEquals(20, list.adapter.getCount());
                ListAdapter rows = list.listView.getAdapter();
                // ListView.getAdapter() includes header and footer rows, so the footer is its last
                // position, rows.getCount() - 1, not a position in list.adapter.
                rows.getView(rows.getCount() - 1, null, list.listView).performClick();
                settleUntil(200, 10, () -> list.adapter.getCount() > 20);
                // 25 rows: the 20 of the first page plus 5 loaded by the footer click.
                assertEquals(25, list.adapter.getCount());
            }
        }
    }
}
