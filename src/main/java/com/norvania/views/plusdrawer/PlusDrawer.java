/*
 * Drawer container that slides a content view horizontally or vertically to uncover one of two
 * drawer views beneath it, either by drag or through the open and close methods.
 * onInterceptTouchEvent decides whether a gesture belongs to the drawer, and onTouchEvent then
 * moves the content with the finger. On release, settleHorizontal or settleVertical picks close or
 * an open method. Those jump the content to its final layout place and animate it from the old
 * spot, while DrawerAnimationListener chooses which drawer shows. settledState lets onLayout keep
 * the position, and pixelsPerMilli, also set in onLayout, sets the speed.
 */
package com.norvania.views.plusdrawer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.HashMap;

public class PlusDrawer extends FrameLayout {
    /**
     * DrawerAnimationListener reads the SLIDE_* values too.
     */
    final int SLIDE_LEFT = 1;
    final int SLIDE_RIGHT = 2;

    final int SLIDE_TOP = 3;
    final int SLIDE_BOTTOM = 4;

    /**
     * STATE_* values record where the content rests after a settle or open; they are separate from
     * the SLIDE_* direction even though the numbers match.
     */
    final private int STATE_CLOSED = 0;
    final private int STATE_LEFT = 1;
    final private int STATE_RIGHT = 2;
    final private int STATE_TOP = 3;
    final private int STATE_BOTTOM = 4;

    /**
     * Set from the third child in onFinishInflate; it is the only child that moves.
     */
    private View contentView;
    View leftView;
    View rightView;

    /**
     * Reused by onInterceptTouchEvent to hold the content bounds on each event.
     */
    private Rect contentHitRect;
    /**
     * Maps each registered child to a Rect that isTouchOnChild refills; a visible child whose hit
     * rect holds the touch makes the drawer let the event pass.
     */
    private HashMap<View, Rect> hitRects;

    /**
     * Position of the previous event, not the gesture start: the move handlers reset it after each
     * move, so every delta is per event.
     */
    private float downX;
    private float downY;

    /**
     * Sum of per-event deltas along the active axis since the last release; in vertical mode it
     * holds the Y sum despite its name, and both settle methods read it.
     */
    private float dragOffsetX;
    private float accumulatedDelta;  // accumulated delta, so that small moves do not start a drag.

    /**
     * dragging decides what onInterceptTouchEvent returns; handlingTouch tells onTouchEvent
     * whether the intercept found the touch on the content.
     */
    private boolean dragging;
    private boolean handlingTouch;
    /**
     * False by default, so nothing is intercepted until setTouchable(true).
     */
    private boolean touchable;

    // the part of the content view left on screen when a drawer is open; the open distance is
    // the width (or height) minus this value.
    private int offset;

    /**
     * Holds the SLIDE_* direction of the last move or open. close() and slideContent() do
     * nothing when it is still 0.
     */
    int slideState;

    private int orientation = 0;  // 0 horizontal, 1 vertical
    private float triggeredPercent = 0.5f;  // after user release touch, to decided settled state, if (curOffset > width * percent) the state will be the next one.
    /**
     * Last settled or opened state; the settle methods branch on it, and onLayout uses it to
     * restore the content position.
     */
    private int settledState = STATE_CLOSED;
    private DrawerAnimationListener animationListener;
    private int animationDuration = 500;
    private float pixelsPerMilli;

    public PlusDrawer(Context context) {
        super(context);
        init();
    }

    public PlusDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Duration scales with travel so every slide moves at pixelsPerMilli: width 1000, offset 100
     * and duration 500 give 1.8 px/ms, so a 900 px slide lasts 500 ms and a 450 px slide 250 ms. A
     * move on both axes at once gets duration 0.
     */
    private Animation createSlideAnimation(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta, DrawerAnimationListener animationListener) {
        int duration = 0;
        if (fromYDelta == 0 && toYDelta == 0) {
            // horizontal
            duration = (int)((toXDelta - fromXDelta) / pixelsPerMilli);
        } else if (fromXDelta == 0 && toXDelta == 0) {
            // vertical
            duration = (int)((toYDelta - fromYDelta) / pixelsPerMilli);
        }

        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        // The delta sign depends on direction, so only its size sets the time.
        animation.setDuration(Math.abs(duration));
        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        return animation;
    }

    /**
     * Refreshes each visible child's hit rect into its cached Rect and reports whether any of them
     * contains the point; invisible children are skipped, so hidden views never block a drag.
     */
    private boolean isTouchOnChild(final float x, final float y) {
        for (View child : hitRects.keySet()) {
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            Rect rect = hitRects.get(child);
            child.getHitRect(rect);
            if (rect.contains((int)x, (int)y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the drawer the content moves away from, but only once the content is on that side of
     * its rest place: moving right with left > 0 sets SLIDE_RIGHT and shows leftView. A zero delta
     * counts as leftward.
     */
    private void updateHorizontalViews(float deltaX) {
        if (deltaX > 0) {
            if (contentView.getLeft() > 0) {
                slideState = SLIDE_RIGHT;
                rightView.setVisibility(View.INVISIBLE);
                leftView.setVisibility(View.VISIBLE);
            }
        } else {
            if (contentView.getLeft() < 0) {
                slideState = SLIDE_LEFT;
                leftView.setVisibility(View.INVISIBLE);
                rightView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same as updateHorizontalViews on the Y axis: moving down with top > 0 shows leftView as
     * SLIDE_BOTTOM, and moving up with top < 0 shows rightView as SLIDE_TOP.
     */
    private void updateVerticalViews(float deltaY) {
        if (deltaY > 0) {
            if (contentView.getTop() > 0) {
                slideState = SLIDE_BOTTOM;
                rightView.setVisibility(View.INVISIBLE);
                leftView.setVisibility(View.VISIBLE);
            }
        } else {
            if (contentView.getTop() < 0) {
                slideState = SLIDE_TOP;
                leftView.setVisibility(View.INVISIBLE);
                rightView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Moves the content to its end place at once, then plays a translation from the old spot back
     * to zero, so it looks like a glide while the layout position is already final. For example,
     * start 0 and end -900 offset the view by -900 and animate from +900 to 0.
     */
    private void slideContent(int start, int end) {
        if(slideState == SLIDE_LEFT || slideState == SLIDE_RIGHT) {
            // Horizontal
            contentView.offsetLeftAndRight(end - start);
            // Clearing first stops any running slide, so the new animation starts from the already
            // moved layout position.
            contentView.clearAnimation();
            Animation animation = createSlideAnimation(0 - (end - start), 0, 0, 0, animationListener);
            contentView.startAnimation(animation);
        } else if (slideState == SLIDE_TOP || slideState == SLIDE_BOTTOM) {
            // Vertical slide.
            contentView.offsetTopAndBottom(end - start);
            contentView.clearAnimation();
            Animation animation = createSlideAnimation(0, 0, 0 - (end - start), 0, animationListener);
            contentView.startAnimation(animation);
        }
    }

    /**
     * Both constructors call this; the listener keeps this drawer so it can read slideState and
     * reach the two drawer views.
     */
    private void init() {
        animationListener = new DrawerAnimationListener(this);
        contentHitRect = new Rect();
        hitRects = new HashMap<>();
    }

    /**
     * Picks the end state from the release direction, the state before the drag and whether the
     * drag passed the threshold. With width 1000 and percent 0.5 the threshold is 500: from
     * closed, a -600 drag opens left and -300 closes; from STATE_RIGHT, a leftward drag under 500
     * springs back open. A zero drag takes the second branch and returns to the current state.
     */
    private void settleHorizontal() {
        // dragOffsetX > 0 means a swipe gesture from left to right, else from right to left.
        float threshold = contentView.getWidth() * triggeredPercent;

        if (dragOffsetX < 0) {
            // swipe from right to left.

            if (settledState == STATE_CLOSED) {
                if (Math.abs(dragOffsetX) < threshold) {
                    close();
                } else {
                    openLeft();
                }
            } else if (settledState == STATE_LEFT) {
                openLeft();
            } else if (settledState == STATE_RIGHT) {
                if (Math.abs(dragOffsetX) < threshold) {
                    openRight();
                } else {
                    close();
                }
            }
        } else {
            // swipe from left to right.
            if (settledState == STATE_CLOSED) {
                if (dragOffsetX < threshold) {
                    close();
                } else {
                    openRight();
                }
            } else if (settledState == STATE_LEFT) {
                if (dragOffsetX < threshold) {
                    openLeft();
                } else {
                    close();
                }
            } else if (settledState == STATE_RIGHT) {
                openRight();
            }

        }
    }

    /**
     * Mirror of settleHorizontal using height; here dragOffsetX holds the summed Y drag, and a
     * negative value means upward.
     */
    private void settleVertical() {
        float threshold = contentView.getHeight() * triggeredPercent;

        if (dragOffsetX < 0) {
            // swipe from bottom to top.
            if (settledState == STATE_CLOSED) {
                if (Math.abs(dragOffsetX) < threshold) {
                    close();
                } else {
                    openTop();
                }
            } else if (settledState == STATE_TOP) {
                openTop();
            } else if (settledState == STATE_BOTTOM) {
                if (Math.abs(dragOffsetX) < threshold) {
                    openBottom();
                } else {
                    close();
                }
            }
        } else {
            // swipe from top to bottom
            if (settledState == STATE_CLOSED) {
                if (dragOffsetX < threshold) {
                    close();
                } else {
                    openBottom();
                }
            } else if (settledState == STATE_TOP) {
                if (dragOffsetX < threshold) {
                    openTop();
                } else {
                    close();
                }
            } else if (settledState == STATE_BOTTOM) {
                openBottom();
            }
        }
    }

    /**
     * Each open method sets slideState before sliding, because slideContent picks its axis from it
     * and the listener picks the visible drawer from it. Here the content moves to offset - width,
     * leaving offset pixels on screen and uncovering rightView.
     */
    public void openLeft() {
        slideState = SLIDE_LEFT;
        slideContent(contentView.getLeft(), offset - getWidth());
        settledState = STATE_LEFT;
    }

    /**
     * Moves the content to width - offset, for example 1000 - 100 = 900, uncovering leftView.
     */
    public void openRight() {
        slideState = SLIDE_RIGHT;
        slideContent(contentView.getLeft(), getWidth() - offset);
        settledState = STATE_RIGHT;
    }

    /**
     * Moves the content up to offset - height, uncovering rightView.
     */
    public void openTop() {
        slideState = SLIDE_TOP;
        slideContent(contentView.getTop(), offset - getHeight());
        settledState = STATE_TOP;
    }

    /**
     * Moves the content down to height - offset, uncovering leftView.
     */
    public void openBottom() {
        slideState = SLIDE_BOTTOM;
        slideContent(contentView.getTop(), getHeight() - offset);
        settledState = STATE_BOTTOM;
    }

    /**
     * Returns the content to 0 with the same jump-then-animate pattern as slideContent but with no
     * listener, so drawer visibility stays as it was. settledState becomes closed even when no
     * slide ran.
     */
    public void close() {
        if(slideState == SLIDE_LEFT || slideState == SLIDE_RIGHT) {
            // Horizontal
            int fromLeft = contentView.getLeft();
            int offsetLeft = 0 - fromLeft;
            contentView.offsetLeftAndRight(offsetLeft);
            contentView.clearAnimation();
            Animation animation = createSlideAnimation(0 - offsetLeft, 0, 0, 0, null);
            contentView.startAnimation(animation);
        } else if (slideState == SLIDE_TOP || slideState == SLIDE_BOTTOM) {
            // Vertical close
            int fromTop = contentView.getTop();
            int offsetTop = 0 - fromTop;
            contentView.offsetTopAndBottom(offsetTop);
            contentView.clearAnimation();
            Animation animation = createSlideAnimation(0, 0, 0 - offsetTop, 0, null);
            contentView.startAnimation(animation);
        }
        settledState = STATE_CLOSED;
    }

    /**
     * The children are, in order, leftView, rightView and contentView, so the content draws on top.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftView = getChildAt(0);
        rightView = getChildAt(1);
        contentView = getChildAt(2);
    }

    /**
     * Claims a gesture only when touchable is set and the touch is on the content but not on a
     * registered visible child. ACTION_DOWN records the point, and each move along the set axis
     * adds its delta; once the absolute sum exceeds 20 px the gesture is intercepted, so smaller
     * moves still reach children. A move mostly across the axis clears dragging without updating
     * the down point, and an orientation other than 0 or 1 never intercepts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if (touchable) {
            contentView.getHitRect(contentHitRect);
            final float x = ev.getX();
            final float y = ev.getY();

            if (!contentHitRect.contains((int)x, (int)y)) {
                handlingTouch = false;
            } else if (isTouchOnChild(x, y)) {
                // If touched child consume this event, let the child handle it.
                handlingTouch = false;
            } else {
                handlingTouch = true;
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        downY = ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Clears the sums for a gesture that ended without being claimed.
                        dragOffsetX = 0.0f;
                        accumulatedDelta = 0.0f;
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final float deltaX = ev.getX() - downX;
                        final float deltaY = ev.getY() - downY;

                        if (orientation == 0) {
                            // Horizontal
                            if (Math.abs(deltaX) < Math.abs(deltaY)) {
                                dragging = false;
                                break;
                            }
                            accumulatedDelta += deltaX;
                        } else if (orientation == 1) {
                            // Vertical
                            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                                dragging = false;
                                break;
                            }
                            accumulatedDelta += deltaY;
                        }

                        if (Math.abs(accumulatedDelta) > 20.0f) {
                            dragging = true;
                        } else {
                            dragging = false;
                        }

                        downX = ev.getX();
                        downY = ev.getY();
                        break;
                }

                intercepted = dragging;
            }
        }
        return intercepted;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The layout puts the content back at rest, so an open drawer moves it to its open place
        // again.
        if (settledState == STATE_LEFT) {
            contentView.offsetLeftAndRight(offset - getWidth() - contentView.getLeft());
        } else if (settledState == STATE_RIGHT) {
            contentView.offsetLeftAndRight(getWidth() - offset - contentView.getLeft());
        } else if (settledState == STATE_TOP) {
            contentView.offsetTopAndBottom(offset - getHeight() - contentView.getTop());
        } else if (settledState == STATE_BOTTOM) {
            contentView.offsetTopAndBottom(getHeight() - offset - contentView.getTop());
        }
        if (orientation == 0) {
            // Speed uses the open travel, for example (1000 - 0 - 100) / 500 = 1.8 px/ms; changes
            // from setOffset or setAnimationDuration only take effect at the next layout.
            pixelsPerMilli = (float)(right - left - offset) / animationDuration;
        } else if (orientation == 1) {
            pixelsPerMilli = (float)(bottom - top - offset) / animationDuration;
        }
    }

    /**
     * Acts only when the intercept marked this touch as on the content. Each move offsets the
     * content by the per-event delta, updates which drawer shows and adds to dragOffsetX; release
     * settles and clears the sums. Returning true keeps the gesture's later events coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (handlingTouch) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (orientation == 0) {
                        // Horizontal
                        final float deltaX = ev.getX() - downX;
                        dragOffsetX += deltaX;

                        // The cast truncates fractional deltas, and because the down point resets
                        // below, those fractions are dropped from the view offset but still added
                        // to dragOffsetX.
                        contentView.offsetLeftAndRight((int)deltaX);
                        updateHorizontalViews(deltaX);
                    } else if (orientation == 1) {
                        // Vertical
                        final float deltaY = ev.getY() - downY;
                        dragOffsetX += deltaY;

                        contentView.offsetTopAndBottom((int)deltaY);
                        updateVerticalViews(deltaY);
                    }

                    invalidate();

                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (orientation == 0) {
                        settleHorizontal();
                    } else if (orientation == 1) {
                        settleVertical();
                    }
                    dragOffsetX = 0.0f;
                    accumulatedDelta = 0.0f;
                    break;
            }
        }
        return true;
    }

    /**
     * Zero or negative values fall back to 500 ms.
     */
    public void setAnimationDuration(int millis) {
        animationDuration = millis > 0 ? millis : 500;
    }

    /**
     * Negative values become 0.
     */
    public void setOffset(int offset) {
        this.offset = offset >= 0 ? offset : 0;
    }

    /**
     * 0 is horizontal and 1 is vertical; any other value is stored as is and disables dragging.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Values outside (0, 1] fall back to 0.5.
     */
    public void setTriggeredPercent(float percent) {
        this.triggeredPercent = (percent <= 0.0f || percent > 1.0f) ? 0.5f : percent;
    }
}
