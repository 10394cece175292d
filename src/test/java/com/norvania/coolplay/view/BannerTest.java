/*
 * Checks that a Banner with three string items first shows item "a" as its title, then turns pages
 * on its own after startAutoScroll with the title following, cycles back to the first page, and
 * holds still after stopAutoScroll. Time moves only when the test idles the main looper for a set
 * span, so each assertion reads the state after a known amount of looper time.
 */
package com.norvania.coolplay.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.coolplay.view.banner.Banner;
import com.norvania.coolplay.view.banner.BannerPagerAdapter;
import com.norvania.coolplay.view.banner.BannerPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * Gives each page a bare View and binds nothing, so only paging and the title are under test,
     * and the title is the item string itself.
     */
    static class TitleAdapter extends BannerPagerAdapter<String> {
        @Override
        public View createPageView(ViewGroup view) {
            return new View(view.getContext());
        }

        @Override
        public void bindPage(String item, View view, int position) {
        }

        @Override
        public String getTitle(int position) {
            return getItemAt(position);
        }
    }

    @Test
    public void autoScrollTurnsThePagesAndTheTitleFollows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity);
        banner.setIndicator(BannerPosition.RIGHT, 30f, 0xaa000000);
        TitleAdapter adapter = new TitleAdapter();
        banner.setAdapter(adapter);
        activity.setContentView(banner);
        // The items are set only after the adapter is installed and the banner attached, and the
        // first title check needs the banner to show them from this point.
        adapter.setItems(Arrays.asList("a", "b", "c"));
        // Relies on the banner's own child order: child 0 is the pager, and child 1 is a group
        // whose first child is the title text.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        TextView title = (TextView) ((ViewGroup) banner.getChildAt(1)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", title.getText().toString());

        banner.startAutoScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("b", title.getText().toString());

        // At 12.5 s in all, the pager must be on page 0 again; with three items, getting from page
        // 1 to 0 means running past the last page and starting over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals(0, pager.getCurrentItem());

        // Eight more seconds with no page change show that stopping also drops any turn already
        // scheduled.
        banner.stopAutoScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals(0, pager.getCurrentItem());
    }
}
