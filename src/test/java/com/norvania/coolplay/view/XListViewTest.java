/*
 * Checks that XListView calls onRefresh when dragged down far enough at the top of the list, and
 * not for a short drag. pull builds a ten-step downward drag, with idle looper time between moves
 * and after the release.
 */
package com.norvania.coolplay.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.baidu.CPL.dialog.XListViewListener;
import com.baidu.tongbao.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private int refreshes;

    /**
     * Each step adds a tenth of the distance: with 600, y goes 70, 130 and on to 610; integer
     * division makes a 20 px pull move 2 px per step.
     */
    private static void pull(XListView list, int distance) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + distance * i / 10, 0));
            // Each move is laid out before the next, as between frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullingDownPastTheHeaderCallsOnRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        list.setXListViewListener(new XListViewListener() {
            public void onRefresh(XListView xListView) {
                refreshes++;
            }

            public void onLoadMore(XListView xListView) {
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // A 20 px pull stays short of the header and must not refresh; a 600 px pull goes well
        // past it, so only the second pull counts.
        pull(list, 20);
        assertEquals(0, refreshes);
        pull(list, 600);
        assertEquals(1, refreshes);
    }
}
