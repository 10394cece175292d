/*
 * Four Robolectric checks on layout arithmetic in the app's custom views: row wrapping and
 * measured width in FlowLayout, star spacing and partial fill width in StarBar, bar width after a
 * new layout in ProgressView, and snap-back after release in StretchScrollView. Each test builds
 * its view directly, then drives measure, layout or touch by hand and reads sizes or scroll
 * offsets back.
 */
package com.norvania.coolplay.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LayoutFaultsTest {

    @Test
    public void flowLayoutWrapsAndMeasuresTheWidestRowOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout flow = new FlowLayout(activity, null);
        for (int i = 0; i < 3; i++) {
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(100, 10);
            lp.spacing = 10;
            flow.addView(new View(activity), lp);
        }
        // The expected 210 counts spacing only between children, not after the last one; adding
        // the third child would make the row 210 + 10 + 100 = 320, which is past the 300 limit.
        flow.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Rows: 100+10+100 = 210, then the third child alone.
        assertEquals(210, flow.getMeasuredWidth());
        // Reading spacing back after measure checks that measuring left the params it was given
        // unchanged.
        assertEquals(10, ((FlowLayout.LayoutParams) flow.getChildAt(1).getLayoutParams()).spacing);
    }

    @Test
    public void starBarKeepsTheSpacingBetweenStars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StarBar bar = new StarBar(activity, null);
        LinearLayout stars = (LinearLayout) bar.getChildAt(0);
        // Size and spacing are read from the first star's params rather than fixed, so the test
        // follows whatever dimensions StarBar chose.
        int size = ((LinearLayout.LayoutParams) stars.getChildAt(0).getLayoutParams()).width;
        int spacing = ((LinearLayout.LayoutParams) stars.getChildAt(0).getLayoutParams()).rightMargin;
        // The last star has no right margin, so the row is five stars plus four gaps: with 20 px
        // stars and 4 px gaps, 5 × 20 + 4 × 4 = 116.
        assertEquals(0, ((LinearLayout.LayoutParams) stars.getChildAt(4).getLayoutParams()).rightMargin);
        assertEquals(5 * size + 4 * spacing, stars.getMeasuredWidth());
        assertEquals(true, spacing > 0);

        // A rating of 2.5 out of five stars is half the row, so the second child must be half the
        // stars' measured width, rounded.
        bar.setRating(2.5f);
        assertEquals(Math.round(stars.getMeasuredWidth() * 0.5f),
                ((LinearLayout) bar.getChildAt(1)).getLayoutParams().width);
    }

    @Test
    public void progressViewBarFollowsProgressAfterLayout() {
        // visible() attaches the window so that layout passes run and getWidth returns real sizes.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        ProgressView bar = new ProgressView(activity);
        activity.setContentView(bar);
        bar.setProgress(20, "20%");
        shadowOf(Looper.getMainLooper()).idle();

        // The second update passes a null label after a first layout has run; 50 must give half
        // the bar's width, for example 480 for a 960 px bar.
        bar.setProgress(50, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bar.getWidth() / 2, bar.getChildAt(1).getWidth());
    }

    @Test
    public void stretchScrollViewReturnsASmallStretch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StretchScrollView scroll = new StretchScrollView(activity);
        View child = new View(activity);
        scroll.addView(child);
        // Called by hand because the view is built in code and not inflated.
        scroll.onFinishInflate();
        // Offsets the child by 5 px as if stretched; the ACTION_UP must bring it back to 0 within
        // a second of looper time.
        child.scrollTo(0, 5);

        scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, child.getScrollY());
    }
}
