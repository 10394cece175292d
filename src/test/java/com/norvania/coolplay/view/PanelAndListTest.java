/*
 * Two Robolectric checks. The first asserts that SlidingUpPanelLayout moves its second child to
 * the top when set EXPANDED and back to its laid-out top when set COLLAPSED, firing one expanded
 * and then one collapsed callback. The second asserts that ObservableListView reports its scroll
 * position in pixels. The fields collect what the listeners see so that the test bodies can assert
 * on it.
 */
package com.norvania.coolplay.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.norvania.coolplay.view.observable.ObservableListView;
import com.norvania.coolplay.view.observable.ScrollViewCallbacks;
import com.norvania.coolplay.view.slidingtoplayout.PanelState;
import com.norvania.coolplay.view.slidingtoplayout.SlidingListener;
import com.norvania.coolplay.view.slidingtoplayout.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PanelAndListTest {

    private String events = "";
    /**
     * Starts at -1 so that a callback that never came stays distinguishable from a real scroll of
     * 0.
     */
    private int lastScrollY = -1;

    @Test
    public void panelExpandsAndCollapsesOnRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlidingUpPanelLayout layout = new SlidingUpPanelLayout(activity);
        // The test treats the second child added as the panel and reads its top.
        layout.addView(new View(activity));
        View panel = new FrameLayout(activity);
        layout.addView(panel);
        layout.setPanelSlideListener(new SlidingListener() {
            public void onPanelSlide(View p, float offset) {
            }

            public void onPanelCollapsed(View p) {
                events += "collapsed ";
            }

            public void onPanelExpanded(View p) {
                events += "expanded ";
            }

            public void onPanelAnchored(View p) {
            }

            public void onPanelHidden(View p) {
            }
        });
        activity.setContentView(layout);
        // Lets the first layout finish, so panel.getTop() holds the collapsed position the panel
        // must return to.
        shadowOf(Looper.getMainLooper()).idle();
        int collapsedTop = panel.getTop();

        layout.setPanelState(PanelState.EXPANDED);
        // A second of looper time lets the slide settle before the top is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, panel.getTop());

        layout.setPanelState(PanelState.COLLAPSED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(collapsedTop, panel.getTop());
        assertEquals("expanded collapsed ", events);
    }

    @Test
    public void listReportsItsScrollInPixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObservableListView list = new ObservableListView(activity);
        list.setDividerHeight(0);
        // Forty rows of 50 px each with no dividers make the scroll position plain arithmetic; the
        // array holds nulls because getView never reads the item.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[40]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(10, 50));
                return row;
            }
        });
        list.setScrollViewCallbacks(new ScrollViewCallbacks() {
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                lastScrollY = scrollY;
            }

            public void onScrollStateChanged(ScrollState state) {
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 starts 3 × 50 = 150 px down, and placing its top 20 px above the list's top
        // scrolls 20 px further, so the expected scrollY is 150 + 20 = 170.
        list.setSelectionFromTop(3, -20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(170, lastScrollY);
    }
}
