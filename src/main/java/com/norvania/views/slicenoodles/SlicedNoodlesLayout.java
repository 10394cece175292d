/*
 * Tracks one gesture at a time in dispatchTouchEvent. It records the press, turns a mostly
 * horizontal move past the touch slop into a drag, cancels the children's gesture, and maps the
 * drag distance to offset, which scrollTo shifts the content by. On release, or when slideOut is
 * called, settleTo animates offset to 0 or to the full width and then sets the final state. Every
 * change of offset passes through setOffset and every change of state through setSliceState, so
 * the listener sees each step, and dispatchDraw paints the optional shadow and renderer from the
 * same offset.
 */
package com.norvania.views.slicenoodles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe to close: a sideways drag moves the content; released past a third of the width (or by
 * slideOut) it slides out and the listener gets onSliceDragged(offset, 2), otherwise it slides
 * back. States: 0 at rest, 1 dragging or settling, 2 slid out. The drag is taken in
 * dispatchTouchEvent, so it works under children and touch listeners that consume every event.
 */
public class SlicedNoodlesLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_SLICING = 1;
    public static final int STATE_SLICED = 2;

    private SliceStateListener sliceListener;
    private SliceTouchListener touchListener;
    private SliceRenderer renderer;
    private boolean reverseDrag;
    private boolean backgroundShadow;
    /**
     * Views whose visible area blocks a press from starting a drag; addIgnoredView keeps the list
     * free of duplicates.
     */
    private List<View> ignoredViews = new ArrayList<View>();
    private int touchSlop;
    private float downX, downY;
    private boolean dragging;
    /**
     * Decided once per press, on ACTION_DOWN; later moves never check it again.
     */
    private boolean touchIgnored;
    /**
     * Distance in pixels in the slide direction, never below 0; reverseDrag decides which way the
     * content moves.
     */
    private int offset;
    private int sliceState = STATE_IDLE;
    /**
     * The latest settle animation; while it runs, every touch is swallowed.
     */
    private ValueAnimator animator;

    public SlicedNoodlesLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SlicedNoodlesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSliceListener(SliceStateListener listener) {
        sliceListener = listener;
    }

    public void setInterceptTouchEventAdapter(SliceTouchListener listener) {
        touchListener = listener;
    }

    public void setIsAlpha(boolean alpha) {
        renderer = alpha ? new AlphaSliceRenderer() : null;
    }

    public void setIsReverseDrag(boolean reverse) {
        reverseDrag = reverse;
    }

    public void setIsBackgroundShadow(boolean shadow) {
        backgroundShadow = shadow;
        setWillNotDraw(false);
    }

    /**
     * Touches that start on this view stay with it.
     */
    public void addIgnoredView(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    /**
     * Compares the raw screen point with the global visible rect of each visible ignored view; a
     * view that is hidden or wholly clipped never matches.
     */
    private boolean isTouchOnIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.getVisibility() == VISIBLE && view.getGlobalVisibleRect(rect)
                    && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Once slid out, or while settling, the layout consumes every event and its children get
        // none.
        if (sliceState == STATE_SLICED || (animator != null && animator.isRunning())) {
            return true;
        }
        // A positive dx means movement in the slide direction, which is rightward by default and
        // leftward with reverseDrag. On ACTION_DOWN it is computed from the previous press and
        // left unused.
        float dx = reverseDrag ? downX - ev.getX() : ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                touchIgnored = isTouchOnIgnoredView(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only when dx beats both the slop and the vertical distance. With
                // touchSlop 16 and a press at (100, 200), a move to (130, 210) gives dx 30, above
                // 16 and 10, so it drags; a move to (110, 240) gives dx 10 and stays with the
                // children.
                if (!dragging && !touchIgnored && dx > touchSlop && dx > Math.abs(ev.getY() - downY)
                        && (touchListener == null
                        || touchListener.onSliceTouch(ev, downX, downY, reverseDrag, sliceState))) {
                    dragging = true;
                    setSliceState(STATE_SLICING, 0);
                    // The children receive a copy of this move as ACTION_CANCEL, so they drop
                    // pressed states and their own gestures; the rest of this gesture never
                    // reaches them.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // Moving back past the press point holds the offset at 0 instead of sliding
                    // the other way.
                    setOffset((int) Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Integer division: with a width of 900 the threshold is 300, so an offset of
                    // 301 slides out and 300 slides back. A cancel is handled like a release.
                    if (offset > getWidth() / 3) {
                        slideOut();
                    } else {
                        settleTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setSliceState(int state, int duration) {
        sliceState = state;
        if (sliceListener != null) {
            sliceListener.onSliceStateChanged(state, duration);
        }
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        // scrollTo with a negative x shows the content shifted right, so by default the content
        // moves right by offset, and with reverseDrag it moves left.
        scrollTo(reverseDrag ? offset : -offset, 0);
        if (sliceListener != null) {
            sliceListener.onSliceDragged(offset, sliceState);
        }
    }

    /**
     * Slides the content out; at the end the state is 2 and the listener closes the page.
     */
    public void slideOut() {
        settleTo(getWidth());
    }

    private void settleTo(final int target) {
        // The duration scales with the distance left, 300 ms for a full width. At width 900, going
        // from offset 300 back to 0 takes 100 ms and going out to 900 takes 200 ms. Math.max(1, …)
        // avoids division by zero before layout.
        int duration = 300 * Math.abs(target - offset) / Math.max(1, getWidth());
        setSliceState(STATE_SLICING, duration);
        // Each settle builds a new animator; touches cannot start another while it runs, because
        // dispatchTouchEvent swallows them.
        animator = ValueAnimator.ofInt(offset, target).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The state is set before the final offset, so the last onSliceDragged call
                // already carries 0 or 2.
                setSliceState(target == 0 ? STATE_IDLE : STATE_SLICED, 0);
                setOffset(target);
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing coordinates here include the scroll, so the strip the content has vacated is
        // [-offset, 0], or [width, width + offset] with reverseDrag. The shade fades as offset
        // grows: width 900 and offset 300 give alpha 0x99 * 600 / 900 = 102, which falls to 0 at
        // full width.
        if (backgroundShadow && offset > 0 && getWidth() > 0) {
            int alpha = 0x99 * (getWidth() - offset) / getWidth();
            int left = reverseDrag ? getWidth() : -offset;
            canvas.save();
            canvas.clipRect(left, 0, left + offset, getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        if (renderer != null && offset > 0) {
            // The rect is the visible area in scrolled coordinates. The restore after the children
            // leaves the canvas balanced only if drawSlice leaves exactly one save on it.
            renderer.drawSlice(canvas, new RectF(getScrollX(), 0, getScrollX() + getWidth(), getHeight()), offset);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
