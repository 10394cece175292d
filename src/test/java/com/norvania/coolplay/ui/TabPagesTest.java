/*
 * Checks the Online, Single and Home tabs of MainActivity against the backend the StandInServer
 * rule serves, mostly by walking the view tree. assertFirstPageFilled switches tabs through the
 * tab RadioGroup and finds the tab's fragment by class. It waits until the first card has data,
 * then checks the banner, the loading page and blank rows, and returns the ListView for further
 * checks. The soar-page checks host a SoarFragment on its own, then detach and reattach it and
 * compare counts from before and after. Data arrives asynchronously and is posted to the main
 * thread, so every read is preceded by a settle call.
 */
package com.norvania.coolplay.ui;

import static com.norvania.coolplay.StandInServer.blankTexts;
import static com.norvania.coolplay.StandInServer.host;
import static com.norvania.coolplay.StandInServer.settle;
import static com.norvania.coolplay.StandInServer.settleThenUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;
import com.norvania.coolplay.constant.TagColors;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.ui.common.BaseXListFragment;
import com.norvania.coolplay.ui.home2.OnlineFragment;
import com.norvania.coolplay.ui.single.SingleFragment;
import com.norvania.coolplay.view.LoadingPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Online and Single tabs: their first page (精选) is filled from the stand-in and its loading page goes;
 * each news tag shows its own type's colour; their 飙升 page comes back whole after its view was destroyed.
 * The Home tab: its search bar sits beside 礼包, and once scrolled up between 我的 and 下载.
 */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {

    /**
     * JUnit applies this rule around each test, so every tab loads from the backend it provides.
     */
    @Rule
    public final StandInServer standIn = new StandInServer();

    /**
     * Depth-first: true if this view or any descendant is a LoadingPage, whether or not it is
     * visible, so a hidden loading page still counts as present.
     */
    private static boolean holdsLoadingPage(View view) {
        if (view instanceof LoadingPage) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsLoadingPage(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static ListView assertFirstPageFilled(MainActivity main, int tabId, Class<? extends Fragment> tabClass)
            throws InterruptedException {
        ((RadioGroup) main.findViewById(R.id.tabs)).check(tabId);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = null;
        // If several fragments match tabClass, the last one in the manager's list wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tabClass.isInstance(f)) tab = f;
        }
        assertNotNull(tab);
        ListView list = (ListView) tab.getView().findViewById(R.id.list);
        // Item 0 of the wrapped adapter is the first card's data list; the wait ends once it is
        // non-null.
        settleThenUntil(100, 100, () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0) != null);
        Object hotRanking = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
        assertNotNull(tabClass.getSimpleName() + " got no data", hotRanking);
        assertFalse(((List<?>) hotRanking).isEmpty());
        // The banner is the first ViewPager in the list's tree; a page count above 0 means the
        // banner data arrived.
        assertTrue("the banner got its pages", ((android.support.v4.view.ViewPager) findPager(list)).getAdapter().getCount() > 0);
        assertFalse("the loading page is gone once the data is in", holdsLoadingPage(tab.getView()));
        ListAdapter cards = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Unlike the home check in StartFlowTest, this loop includes card 0.
        for (int i = 0; i < cards.getCount(); i++) {
            assertEquals("blank rows in card " + i, 0, blankTexts(cards.getView(i, null, list)));
        }
        return list;
    }

    /**
     * Returns the first ViewPager in depth-first order, or null when the tree holds none.
     */
    private static View findPager(View view) {
        if (view instanceof android.support.v4.view.ViewPager) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeSearchBarSitsBetweenTheHeaderButtons() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        // Waits for the news card, then settles once more so the layout that follows the data has
        // run before positions are read.
        settleThenUntil(100, 100, () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(2) != null);
        settle(100);
        View bar = main.findViewById(R.id.search);
        // Before scrolling, the bar's left edge meets the gifts button's right edge; getX is a
        // float, so it is rounded before comparison with the int.
        assertEquals(main.findViewById(R.id.gifts).getRight(), Math.round(bar.getX()));

        // Scrolling by one full list height moves the header away, after which the bar must fit
        // between the user-centre button and the download manager.
        list.scrollListBy(list.getHeight());
        assertTrue(bar.getX() >= main.findViewById(R.id.user_center).getRight());
        assertTrue("the bar runs under 下载", bar.getX() + bar.getWidth() <= main.findViewById(R.id.download_manager).getLeft());
    }

    /** Each news row's type tag in the card at position shows its own type's colour; returns the types seen. */
    private static Set<String> assertTagColours(ListView list, int position) {
        View card = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
        Set<String> types = new HashSet<String>();
        // Reads the five news rows news_item_0 to news_item_4; they are looked up by resource name
        // because the name is built from the index.
        for (int i = 0; i < 5; i++) {
            TextView tag = (TextView) card.findViewById(AppUtils.getResourceId(card.getContext(), "news_item_" + i)).findViewById(R.id.type);
            String type = tag.getText().toString();
            types.add(type);
            // The tag's background must be a GradientDrawable filled with TagColors' colour for
            // that exact text; for example, a row tagged with type X must carry getColor(X).
            assertEquals("tag " + type, TagColors.getColor(type).intValue(), ((GradientDrawable) tag.getBackground()).getColor().getDefaultColor());
        }
        return types;
    }

    @Test
    public void newsTagsShowTheirOwnColours() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        for (int tabId : new int[]{R.id.online, R.id.standalone}) {
            ListView list = assertFirstPageFilled(main, tabId, tabId == R.id.online ? OnlineFragment.class : SingleFragment.class);
            // Requiring more than one type among the five rows keeps the colour check from passing
            // on a single type repeated.
            assertTrue("the news card mixes types", assertTagColours(list, 1).size() > 1);
        }
    }

    /** A 飙升 page whose view was destroyed (detach) comes back (attach) with its header filled and each app listed once. */
    private static void assertSoarComesBack(BaseXListFragment soar) throws InterruptedException {
        // Hosts the fragment through StandInServer.host, then waits until its list has rows and no
        // loading page remains.
        host(soar);
        settleThenUntil(100, 100, () -> !soar.listView.getAdapter().isEmpty() && !holdsLoadingPage(soar.getView()));
        // Header and row counts taken before the view is destroyed serve as the reference after
        // reattach.
        int headers = soar.listView.getHeaderViewsCount();
        int rows = ((HeaderViewListAdapter) soar.listView.getAdapter()).getWrappedAdapter().getCount();
        // commitNow runs each transaction at once, so detach has destroyed the view and attach has
        // rebuilt it before the next line.
        soar.getFragmentManager().beginTransaction().detach(soar).commitNow();
        soar.getFragmentManager().beginTransaction().attach(soar).commitNow();
        settleThenUntil(100, 100, () -> !holdsLoadingPage(soar.getView()));
        // An unchanged header count means reattach did not add the header twice; an unchanged row
        // count means each app is still listed once.
        assertEquals(headers, soar.listView.getHeaderViewsCount());
        assertEquals(rows, ((HeaderViewListAdapter) soar.listView.getAdapter()).getWrappedAdapter().getCount());
        // name1 must hold text again, showing the header's content came back and not just an empty
        // header view.
        assertFalse(((TextView) soar.getView().findViewById(R.id.name1)).getText().toString().isEmpty());
    }

    @Test
    public void onlineAndSingleSoarPagesComeBackWhole() throws Exception {
        // Both classes are named SoarFragment in different packages, so they are written with full
        // names.
        assertSoarComesBack(new com.norvania.coolplay.ui.home2.SoarFragment());
        assertSoarComesBack(new com.norvania.coolplay.ui.single.SoarFragment());
    }

    @Test
    public void onlineAndSingleTabsFillTheirSelectedPage() throws Exception {
        // Both checks use one activity, so the second also covers switching away from the Online
        // tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertFirstPageFilled(main, R.id.online, OnlineFragment.class);
        assertFirstPageFilled(main, R.id.standalone, SingleFragment.class);
    }
}
