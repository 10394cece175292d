/*
 * Lays out two children. Child 0 fills the layout, or the part above the collapsed panel unless
 * overlay is set; child 1 is the panel, whose top rises from height - panelHeight by slideOffset
 * times the slide range. slideOffset is the single piece of shared state: drags set it directly,
 * and setPanelState animates it with a ValueAnimator. Both paths go through setSlideOffset, which
 * requests a layout and tells the listener. state stays DRAGGING while either runs and becomes the
 * target when an animation ends. Touches on the drag view are taken once they pass the slop, and
 * on release the offset picks the state to settle at.
 */
package com.norvania.coolplay.view.slidingtoplayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.norvania.coolplay.StyleableAttributes;

/**
 * Two children: the main content and, over its bottom, a panel that slides up. Collapsed, the
 * panel shows panelHeight pixels; expanded, it covers the layout. A vertical drag on the drag
 * view (the panel when none is set) moves it, and it settles at the nearest of collapsed, anchor
 * and expanded. The scroll view inside the expanded panel keeps its drags until it is at its top.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Visible height of the collapsed panel in pixels; defaults to 68dp.
     */
    private int panelHeight;
    /**
     * Offset used for ANCHORED, from 0 to 1; the default of 1 puts the anchor at the expanded
     * position.
     */
    private float anchorPoint;
    /**
     * With overlay on, the main content takes the full height and the panel covers its bottom;
     * otherwise the content ends above the collapsed panel.
     */
    private boolean overlay;
    private int dragViewId;
    private int scrollViewId;
    private PanelState state = PanelState.COLLAPSED;
    /**
     * 0 is collapsed, 1 is expanded, anchorPoint is anchored and a negative value is hidden; drags
     * keep it within 0..1.
     */
    private float slideOffset;
    private SlidingListener listener;
    private boolean dragViewTouchEvents;
    private ValueAnimator animator;
    private int touchSlop;
    /**
     * Finger y and offset at touch down; every move is measured against them.
     */
    private float downY, downOffset;
    /**
     * Set on each down; onTouchEvent ignores any gesture that did not start on the drag view.
     */
    private boolean onDragView;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttributes.SlidingUpPanelLayout);
        panelHeight = ta.getDimensionPixelSize(StyleableAttributes.SlidingUpPanelLayout_umanoPanelHeight,
                (int) (68 * getResources().getDisplayMetrics().density));
        anchorPoint = ta.getFloat(StyleableAttributes.SlidingUpPanelLayout_umanoAnchorPoint, 1f);
        overlay = ta.getBoolean(StyleableAttributes.SlidingUpPanelLayout_umanoOverlay, false);
        dragViewId = ta.getResourceId(StyleableAttributes.SlidingUpPanelLayout_umanoDragView, NO_ID);
        scrollViewId = ta.getResourceId(StyleableAttributes.SlidingUpPanelLayout_scrollView, NO_ID);
        // The attribute is an index into PanelState's order and must be 0 to 4; the default of 1
        // is COLLAPSED.
        state = PanelState.values()[ta.getInt(StyleableAttributes.SlidingUpPanelLayout_umanoInitialState, 1)];
        ta.recycle();
        // No children exist yet at this point, so an initial HIDDEN starts at offset 0 here.
        slideOffset = offsetOf(state);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelSlideListener(SlidingListener listener) {
        this.listener = listener;
    }

    /**
     * With true, the drag view's own children get taps and clicks; otherwise a touch there only
     * drags the panel.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    private View getPanel() {
        return getChildAt(1);
    }

    private int getSlideRange() {
        // How far the panel can travel: an 800 px panel with a panelHeight of 120 gives 680. The
        // minimum of 1 keeps later divisions away from zero.
        return Math.max(1, getPanel().getMeasuredHeight() - panelHeight);
    }

    private float offsetOf(PanelState s) {
        switch (s) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return anchorPoint;
            case HIDDEN:
                // Puts the panel's top at the layout's bottom edge: with 120 / 680 the offset is
                // about -0.176, and the top becomes height - 120 + 120.
                return getChildCount() > 1 ? -(float) panelHeight / getSlideRange() : 0f;
            default:
                return 0f;
        }
    }

    /**
     * Slides the panel to the state; DRAGGING is ignored.
     */
    public void setPanelState(final PanelState newState) {
        // Needs the panel child; with fewer than two children the call does nothing and state
        // stays as it is.
        if (newState == PanelState.DRAGGING || getChildCount() < 2) {
            return;
        }
        if (animator != null) {
            // Cancelling also fires the old animator's onAnimationEnd, which settles on the old
            // target and tells the listener; state is then overwritten with DRAGGING below.
            animator.cancel();
        }
        // Starts from the current offset, so an interrupted slide carries on from where the panel
        // is; it always lasts 300 ms, whatever the distance.
        animator = ValueAnimator.ofFloat(slideOffset, offsetOf(newState)).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settled(newState);
            }
        });
        // onInterceptTouchEvent also ignores touches while the animator runs.
        state = PanelState.DRAGGING;
        animator.start();
    }

    /**
     * Stores the final state and fires the matching callback; HIDDEN reaches onPanelHidden through
     * the else branch.
     */
    private void settled(PanelState newState) {
        state = newState;
        if (listener == null) {
            return;
        }
        if (newState == PanelState.EXPANDED) {
            listener.onPanelExpanded(getPanel());
        } else if (newState == PanelState.COLLAPSED) {
            listener.onPanelCollapsed(getPanel());
        } else if (newState == PanelState.ANCHORED) {
            listener.onPanelAnchored(getPanel());
        } else {
            listener.onPanelHidden(getPanel());
        }
    }

    private void setSlideOffset(float offset) {
        slideOffset = offset;
        // The next layout pass moves the panel to the new offset.
        requestLayout();
        if (listener != null) {
            listener.onPanelSlide(getPanel(), offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Only the content child shrinks, and only when a panel exists and overlay is off: a
            // height of 1000 with panelHeight 120 gives 880. The panel is measured at 1000, so the
            // slide range is 880.
            int h = i == 0 && !overlay && getChildCount() > 1 ? height - panelHeight : height;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With height 1000, panelHeight 120 and range 880, offset 0.5 gives a top of 1000 -
            // 120 - 440 = 440, and offset 1 gives 0. Any child past index 1 uses the same formula.
            int top = i == 0 ? 0 : getHeight() - panelHeight - (int) (slideOffset * getSlideRange());
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private boolean isOnView(View view, MotionEvent ev) {
        // Both sides are in screen coordinates (the global visible rect and the raw touch point),
        // so nesting depth does not matter; a view with no visible part never matches.
        Rect rect = new Rect();
        return view != null && view.getGlobalVisibleRect(rect)
                && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are not taken during an animation, so children receive them.
        if (getChildCount() < 2 || (animator != null && animator.isRunning())) {
            return false;
        }
        // Looked up on every event, and it may be any descendant of this layout.
        View dragView = dragViewId != NO_ID ? findViewById(dragViewId) : getPanel();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                onDragView = isOnView(dragView, ev);
                // Taking the down here sends the whole gesture to onTouchEvent; with drag-view
                // touch events on, children receive the down and interception can only happen on a
                // later move.
                return onDragView && !dragViewTouchEvents;
            case MotionEvent.ACTION_MOVE:
                // A negative dy means the finger is moving up.
                float dy = ev.getY() - downY;
                View scrollView = scrollViewId != NO_ID ? findViewById(scrollViewId) : null;
                // The scroll view keeps the move when the finger goes up while it can still scroll
                // down and the panel is fully expanded, or when the finger goes down while it is
                // not at its top.
                boolean scrollerTakes = scrollView != null && isOnView(scrollView, ev)
                        && (dy < 0 ? scrollView.canScrollVertically(1) && slideOffset >= 1
                        : scrollView.canScrollVertically(-1));
                // The slop check lets taps reach the children.
                return onDragView && Math.abs(dy) > touchSlop && !scrollerTakes;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false lets gestures that did not start on the drag view pass through.
        if (!onDragView || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the offset: 220 px up from offset 0 with a range of
                // 880 gives 0.25.
                float offset = downOffset + (downY - ev.getY()) / getSlideRange();
                state = PanelState.DRAGGING;
                // Clamped to 0..1, so a drag never hides the panel or pushes it past expanded.
                setSlideOffset(Math.max(0f, Math.min(1f, offset)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that ended without any move leaves state unchanged, so nothing animates.
                if (state == PanelState.DRAGGING) {
                    // Each threshold sits halfway between two states: with anchor 0.6, above 0.8
                    // expands, above 0.3 anchors, and anything lower collapses. With the default
                    // anchor of 1, offsets above 0.5 pick ANCHORED, which the next line turns into
                    // EXPANDED.
                    PanelState target = slideOffset > (1 + anchorPoint) / 2 ? PanelState.EXPANDED
                            : slideOffset > anchorPoint / 2 ? PanelState.ANCHORED : PanelState.COLLAPSED;
                    setPanelState(target == PanelState.ANCHORED && anchorPoint >= 1 ? PanelState.EXPANDED : target);
                }
                break;
        }
        // Consumes every event of a gesture that started on the drag view.
        return true;
    }
}
