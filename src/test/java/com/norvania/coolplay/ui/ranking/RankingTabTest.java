/*
 * Drives RankingFragment and PersonalityActivity under Robolectric against the StandInServer rule.
 * It checks that the ranking pages fill, that a soar page survives a detach and reattach, that a
 * recycled group row binds correctly, and that an offline start recovers on retry. Each test hosts
 * a fresh RankingFragment and waits until filled() is true. That call also stores the pages in the
 * soars and personality fields, which later steps and tapMore() read, so it must succeed first.
 * tapMore() clicks a group's 更多 and returns the Intent Robolectric recorded, which the tests hand
 * to buildActivity.
 */
package com.norvania.coolplay.ui.ranking;

import static com.norvania.coolplay.StandInServer.blankTexts;
import static com.norvania.coolplay.StandInServer.host;
import static com.norvania.coolplay.StandInServer.settleThenUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.model.RankingGroup;
import com.norvania.coolplay.ui.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The Ranking tab (RankingFragment) opens with its pages filled from the stand-in backend, and a
 * soar page whose view was destroyed comes back whole; a 个性榜 row shows only its own group's apps; a group's 更多 opens PersonalityActivity, whose page offline
 * says so and loads on retry.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTabTest {

    /**
     * The rule is an instance field, so JUnit applies it around every test in the class.
     */
    @Rule
    public final StandInServer standIn = new StandInServer();

    /**
     * Refilled on every filled() call with only the soar pages that have a view, so a page whose
     * view is destroyed is left out and the size check of two fails until it has one again.
     */
    private final List<SoarFragment> soars = new ArrayList<SoarFragment>();
    /**
     * Last PersonalityFragment seen by filled(); it stays null until a call finds one, so
     * tapMore() needs filled() to have run first.
     */
    private PersonalityFragment personality;

    /** Taps a 个性榜 group's 更多 (its start not held back by the last one); the screen it starts. */
    private Intent tapMore(int group) {
        // BaseActivity's lastLaunchTime is static and carries over between taps and tests;
        // clearing it keeps this start from being held back by the one before.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastLaunchTime", 0L);
        // The row is built fresh through the adapter rather than found on screen, so the group
        // need not be scrolled into view.
        personality.adapter.getView(group, null, personality.listView).findViewById(R.id.next_more).performClick();
        // Robolectric only records the started Intent on the shadow application; this takes it off
        // that queue, or returns null if nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Collects the ranking's pages; true once both soar lists and the personality list are filled. */
    private boolean filled(RankingFragment ranking) {
        // Cleared first because the method is called again and again until it returns true;
        // without this, soars would collect the same pages on every call.
        soars.clear();
        for (Fragment f : ranking.getChildFragmentManager().getFragments()) {
            // Soar fragments without a view are skipped, so the adapter checks below never run on
            // a page that shows nothing.
            if (f instanceof SoarFragment && f.getView() != null) soars.add((SoarFragment) f);
            if (f instanceof PersonalityFragment) personality = (PersonalityFragment) f;
        }
        // Order matters: get(0) and get(1) are reached only once the size is 2, and
        // personality.adapter is read only after the null checks.
        return soars.size() == 2 && !soars.get(0).adapter.isEmpty() && !soars.get(1).adapter.isEmpty()
                && personality != null && personality.adapter != null && !personality.adapter.isEmpty();
    }

    @Test
    public void pagesFilledFromBackend() throws Exception {
        RankingFragment ranking = host(new RankingFragment());

        // The asserts below read soars and personality, which are set only once this wait ends
        // with filled() true.
        settleThenUntil(100, 50, () -> filled(ranking));
        assertEquals(2, soars.size());
        for (SoarFragment soar : soars) {
            // The first three apps go to the header, the list goes on from rank 04.
            assertFalse(((TextView) soar.getView().findViewById(R.id.name1)).getText().toString().isEmpty());
            assertTrue(soar.adapter.getCount() > 0);
            // Position 0 of the adapter is built directly, so header views of the ListView play no
            // part in which row is read.
            TextView order = (TextView) soar.adapter.getView(0, null, soar.listView).findViewById(R.id.order);
            assertEquals("04", order.getText().toString());
        }
        assertTrue(personality.adapter.getCount() > 0);
        assertFalse(personality.adapter.getItem(0).title.isEmpty());
        // each group fills its five rows
        for (int i = 0; i < personality.adapter.getCount(); i++) {
            assertEquals(0, blankTexts(personality.adapter.getView(i, null, personality.listView)));
        }
        // a group's 更多 opens 个性榜 on that group's tab, which lists its apps
        PersonalityActivity tabs = Robolectric.buildActivity(PersonalityActivity.class, tapMore(1)).setup().get();
        int groupId = personality.adapter.getItem(1).id;
        // A one-element array lets the lambda store the found tab, since a lambda can capture only
        // effectively final locals.
        RankingListFragment[] tab = new RankingListFragment[1];
        settleThenUntil(100, 50, () -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                // Tabs are matched by the BUNDLE_ID argument each one was created with, so the
                // right one is found whatever order the fragment manager lists them in.
                if (f instanceof RankingListFragment && f.getArguments().getInt("BUNDLE_ID") == groupId) tab[0] = (RankingListFragment) f;
            }
            return tab[0] != null && tab[0].adapter != null && !tab[0].adapter.isEmpty();
        });
        // The first app of group 1 in the ranking must also head its tab, tying the opened tab to
        // the group that was tapped.
        assertEquals(personality.adapter.getItem(1).apps.get(0).name, tab[0].adapter.getItem(0).name);
    }

    @Test
    public void soarPageComesBackWithItsHeaderAndEachAppOnce() throws Exception {
        RankingFragment ranking = host(new RankingFragment());
        settleThenUntil(100, 50, () -> filled(ranking));
        SoarFragment soar = soars.get(0);
        // Header and row counts are taken before the view is destroyed, to compare with the
        // rebuilt page.
        int headers = soar.listView.getHeaderViewsCount();
        int rows = soar.adapter.getCount();
        // Detaching destroys the fragment's view but keeps the fragment instance; commitNow
        // applies it at once instead of posting it.
        soar.getFragmentManager().beginTransaction().detach(soar).commitNow();
        // Reattaching creates the view again on the same instance; if that path added its header
        // again or appended its rows again, the counts compared below would grow.
        soar.getFragmentManager().beginTransaction().attach(soar).commitNow();
        // The page counts as settled once loading_layout is no longer in its view tree.
        settleThenUntil(100, 50, () -> soar.getView().findViewById(R.id.loading_layout) == null);
        assertEquals(headers, soar.listView.getHeaderViewsCount());
        assertEquals(rows, soar.adapter.getCount());
        assertFalse(((TextView) soar.getView().findViewById(R.id.name1)).getText().toString().isEmpty());
    }

    @Test
    public void recycledGroupRowShowsOnlyItsOwnApps() throws Exception {
        RankingFragment ranking = host(new RankingFragment());
        settleThenUntil(100, 50, () -> filled(ranking));
        // Row 0's view is later passed as convertView for group 1, as a ListView does when it
        // recycles a row on scroll.
        View row = personality.adapter.getView(0, null, personality.listView);
        RankingGroup group = personality.adapter.getItem(1);
        // Group 1 is cut to two apps in place, so binding it into a row that held a full group
        // must hide the slots left over.
        group.apps = new ArrayList<>(group.apps.subList(0, 2));
        ViewGroup slots = (ViewGroup) personality.adapter.getView(1, row, personality.listView).findViewById(R.id.games_layout);
        for (int i = 0; i < slots.getChildCount(); i++) {
            // Slots 0 and 1 must be visible and every later slot must not be, so an app of group 0
            // left in slot 2 fails here; the message names the slot.
            assertEquals("slot " + i, i < 2, slots.getChildAt(i).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void personalityOfflineOffersRetryThatLoadsRows() throws Exception {
        RankingFragment ranking = host(new RankingFragment());
        settleThenUntil(100, 50, () -> filled(ranking));
        // This runs before the network is cleared, so the tap itself is made online.
        Intent next = tapMore(0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back for the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The activity is built only after the network is cleared, so the page's first load
        // already finds no connection.
        PersonalityActivity activity = Robolectric.buildActivity(PersonalityActivity.class, next).setup().visible().get();
        RankingListFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The page to check is the one whose user-visible hint is set, the tab that is shown.
            if (f instanceof RankingListFragment && f.getUserVisibleHint()) page = (RankingListFragment) f;
        }
        View failed = page.getView().findViewById(R.id.failed_layout);
        // failed_layout is already in the page's view; the wait below is for it to become shown.
        assertNotNull("the page holds its loading page", failed);
        settleThenUntil(100, 50, failed::isShown);
        assertEquals("网络未打开，请检查网络连接。", ((TextView) failed.findViewById(R.id.failed_message_text)).getText().toString());
        assertTrue(failed.isShown());

        // The saved network is put back before the tap, so the retry finds a connection.
        shadowOf(cm).setActiveNetworkInfo(network);
        failed.performClick();
        // page was reassigned in the loop and cannot be captured by the lambda, so it is copied to
        // an effectively final local.
        RankingListFragment shown = page;
        settleThenUntil(100, 50, () -> !shown.adapter.isEmpty());
        assertFalse(shown.adapter.isEmpty());
        // Once the retry has loaded rows, the failure view must be hidden again.
        assertFalse(failed.isShown());
    }
}
