/*
 * Drives two swipeable containers with synthetic touch events. SlicedNoodlesExitLayout must spring
 * back from a short horizontal drag, and on a longer one slide fully out and call its exit
 * listener once. PlusDrawer must open its third child to a set offset and keep it there through a
 * fresh measure and layout. swipe and openedDrawer build the shared gesture and starting state,
 * and every gesture is followed by idle looper time so that animations end before the assertions.
 */
package com.norvania.coolplay.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norvania.views.plusdrawer.PlusDrawer;
import com.norvania.views.slicenoodles.SliceExitListener;
import com.norvania.views.slicenoodles.SlicedNoodlesExitLayout;
import com.norvania.views.slicenoodles.SlicedNoodlesLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeCloseTest {

    private int exits;

    /**
     * Down at x 10, moves to half of toX and then to all of it, and up at toX, all at y 100 so the
     * drag is purely horizontal; the second of idle time lets any settle animation finish.
     */
    private static void swipe(View root, float toX) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX / 2, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipePastAThirdSlidesOutAndAShortOneSlidesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlicedNoodlesExitLayout layout = new SlicedNoodlesExitLayout(activity);
        layout.addView(new View(activity));
        layout.setSliceExitListener(new SliceExitListener() {
            @Override
            public void onSliceExit(SlicedNoodlesLayout l) {
                exits++;
            }
        });
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        int width = layout.getWidth();

        // The drag covers toX minus the 10 px start. A quarter of the width stays under the
        // one-third mark, so there is no exit and scrollX returns to 0. Half the width passes the
        // mark, giving one exit with the content scrolled fully off at -width.
        swipe(layout, width / 4);
        assertEquals(0, exits);
        assertEquals(0, layout.getScrollX());

        swipe(layout, width / 2);
        assertEquals(1, exits);
        assertEquals(-width, layout.getScrollX());
    }

    private static PlusDrawer openedDrawer(final Activity activity) {
        // The anonymous subclass adds three children and calls onFinishInflate from its
        // initializer, because the drawer is built in code and not inflated.
        PlusDrawer drawer = new PlusDrawer(activity) {
            {
                addView(new View(activity));
                addView(new View(activity));
                addView(new View(activity));
                onFinishInflate();
            }
        };
        // With a width of 1000 and an offset of 100, opening to the right leaves child 2's left
        // edge at 1000 - 100 = 900, the value both tests assert.
        drawer.setOffset(100);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 1000, 500);
        drawer.openRight();
        return drawer;
    }

    @Test
    public void plusDrawerOpensToItsOffset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(900, openedDrawer(activity).getChildAt(2).getLeft());
    }

    @Test
    public void plusDrawerStaysOpenThroughALayoutPass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlusDrawer drawer = openedDrawer(activity);
        // A new measure and layout at the same size must not reset the open drawer, so child 2
        // stays at 900.
        drawer.requestLayout();
        drawer.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 1000, 500);
        assertEquals(900, drawer.getChildAt(2).getLeft());
    }
}
