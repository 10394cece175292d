/*
 * Walks the launch path under Robolectric. WelcomeActivity either moves on to MainActivity by
 * itself or, on first launch, holds its guide pager until the last page is tapped. GlobalPrefs'
 * first-launch flag picks the path, so tests set or check it before building the activity.
 * Robolectric only records started activities, so waitForStart takes the Intent the welcome screen
 * recorded, and the test builds MainActivity from it. The home list then fills from the backend
 * the StandInServer rule serves. Its cards are checked by laying out the decor view and inspecting
 * views and tags.
 */
package com.norvania.coolplay.ui;

import static com.norvania.coolplay.StandInServer.blankTexts;
import static com.norvania.coolplay.StandInServer.settle;
import static com.norvania.coolplay.StandInServer.settleThenUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.download.GlobalPrefs;
import com.norvania.coolplay.model.AppInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The start: WelcomeActivity (splash or first-launch guide) to ui.MainActivity, and Back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Rule
    public final StandInServer standIn = new StandInServer();

    /**
     * The application context, used for GlobalPrefs reads and writes; it is taken once per test
     * instance.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Waits with the limits 100 and 100 until the welcome screen has recorded a start, then takes
     * that Intent; it returns null if none was recorded, and the caller's assertNotNull reports
     * that.
     */
    private static Intent waitForStart(WelcomeActivity welcome) throws InterruptedException {
        // peek leaves the Intent queued, so getNextStartedActivity below can still take it.
        settleThenUntil(100, 100, () -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly. A match counts
     * only if isShown, meaning the view and all its ancestors are visible, so a hidden copy does
     * not pass.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void splashLeadsToMainWithHomeFilledFromServer() throws Exception {
        // A cleared first-launch flag picks the splash path over the guide.
        GlobalPrefs.getInstance().setFirstLaunch(context, false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertFalse(welcome.showGuide);
        // Nothing may start during setup; the move to the main screen comes only after waiting.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        Intent next = waitForStart(welcome);
        assertNotNull("the main screen did not open", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen finishes itself once it starts the main screen, so Back cannot return
        // to it.
        assertTrue(welcome.isFinishing());

        // Built from the recorded Intent, so MainActivity receives whatever extras the welcome
        // screen sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // The home tab must be checked by default.
        assertEquals(R.id.home, ((RadioGroup) main.findViewById(R.id.tabs)).getCheckedRadioButtonId());
        ListView list = (ListView) main.findViewById(R.id.list);
        // The wrapped adapter skips the list's headers; position 2 holds the news list once home
        // data has arrived, as the cast below assumes.
        settleThenUntil(100, 100, () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(2) != null);
        List<AppInfo> news = (List<AppInfo>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(2);
        assertNotNull("home data did not arrive", news);
        assertFalse(news.isEmpty());
        // A 720-wide, four-screen-tall layout (1280 * 4) makes the list create child views for
        // several cards, not just one screen's worth; showsText only searches views that exist.
        main.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280 * 4, View.MeasureSpec.EXACTLY));
        main.getWindow().getDecorView().layout(0, 0, 720, 1280 * 4);
        assertTrue("the news card shows the first news title", showsText(list, news.get(0).title));
        // every card fills all its rows; the top card's four ads and the one further down are five apps
        ListAdapter cards = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Starts at 1, so card 0 is not checked; getView with a null convertView builds each card
        // fresh from its data.
        for (int i = 1; i < cards.getCount(); i++) {
            assertEquals("blank rows in card " + i, 0, blankTexts(cards.getView(i, null, list)));
        }
        // A Set drops duplicate ids, so a size of 5 proves that the four ad slots in card 1 and
        // the slot in card 3 show different apps.
        Set<Integer> ads = new HashSet<Integer>();
        for (int i = 0; i < 4; i++) {
            ads.add(((AppInfo) cards.getView(1, null, list).findViewWithTag("recommend_" + i).getTag(R.id.tag_app)).id);
        }
        ads.add(((AppInfo) cards.getView(3, null, list).findViewById(R.id.recommend).getTag(R.id.tag_app)).id);
        assertEquals(5, ads.size());
        // Found only by the tag "UPGRADE", so the check relies on the upgrade dialog being added
        // under that tag.
        assertNotNull("the stand-in's newer version is offered", main.getSupportFragmentManager().findFragmentByTag("UPGRADE"));
    }

    @Test
    public void firstLaunchShowsGuideUntilLastPageTapped() throws Exception {
        // Asserted first, so the test fails plainly if the flag was left cleared rather than later
        // with a confusing start.
        assertTrue(GlobalPrefs.getInstance().isFirstLaunch(context));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
        assertTrue(welcome.showGuide);
        // Thirty rounds of settle(100) give the splash path plenty of time to move on; on the
        // guide path nothing may start meanwhile.
        for (int i = 0; i < 30; i++) {
            settle(100);
        }
        assertNull("the guide stays until its last page is tapped", shadowOf(welcome).getNextStartedActivity());

        ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
        RadioGroup indicator = (RadioGroup) welcome.findViewById(R.id.indicator);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(R.id.indicator_0, indicator.getCheckedRadioButtonId());
        // Jumps to the last page without animation; idling the main looper lets the page-change
        // handling move the indicator.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.indicator_3, indicator.getCheckedRadioButtonId());

        // The last page is found by its Integer tag 3; tapping it starts MainActivity at once,
        // with no waiting, and clears the first-launch flag.
        pager.findViewWithTag(3).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertFalse(GlobalPrefs.getInstance().isFirstLaunch(context));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both presses come back to back, well inside the two-second window, so the second one
        // finishes the activity.
        main.onBackPressed();
        assertFalse("one Back only warns", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
