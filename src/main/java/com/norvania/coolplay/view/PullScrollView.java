/*
 * A ScrollView that, when dragged down past its top, shifts its single child and a separately
 * given header downward with damping. When the finger lifts, it animates both back and calls the
 * turn callback after a long enough pull. On ACTION_DOWN, onInterceptTouchEvent saves the touch Y
 * and the header's top and bottom as the rest position, so setHeader has to be called before the
 * first touch. onTouchEvent routes moves to updatePull, which picks a direction and lays out the
 * views, and sends lifts or cancels to the release branch of handleTouch. While isConsumed is
 * true, events are kept from the ScrollView, so the list does not scroll during a pull.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.norvania.coolplay.StyleableAttributes;

public class PullScrollView extends ScrollView {

    private int headerHeight; // header的高度
    private int headerVisibleHeight; // header的可见高度

    private Rect contentRect = new Rect(); // 用于记录正常的布局位置
    private View content; // ScrollView的唯一子元素
    private View header; // header部分

    private float touchDownY; // 触点的Y坐标
    /**
     * Starts true; while true, onTouchEvent reports the event handled without passing it to
     * ScrollView.
     */
    private boolean isConsumed = true; // 是否传递touch
    private boolean isPulling = false; // 是否需要做布局动画
    /**
     * Set by onScrollChanged whenever scrolling reaches the top, so updatePull can rebase
     * touchDownY at that point.
     */
    private boolean scrollToTopAfterTouch = false; // 记录刚释放touch的状态
    private int headBottom, headTop; // 记录滚动时header的位置
    private int originTop, originBottom; // 记录原本的header的位置

    // 上下拉动作
    private ScrollState pullState = ScrollState.NORMAL;

    private ClickCallback turnListener;

    public PullScrollView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    /**
     * Both animations start from the displaced position and end at rest, while layout() puts the
     * views at rest at once, so the views slide back visually over 200 ms. Emptying contentRect
     * makes the next pull capture the rest position again and makes isPullActive false.
     */
    private void animateRelease() {
        // 回弹动画
        TranslateAnimation anim = new TranslateAnimation(0, 0,
                Math.abs(originTop - headTop), 0);
        anim.setDuration(200);
        header.startAnimation(anim);
        header.layout(header.getLeft(), originTop, header.getRight(),
                originBottom);

        TranslateAnimation anim2 = new TranslateAnimation(0, 0, content.getTop(), contentRect.top);
        anim2.setDuration(200);
        content.startAnimation(anim2);
        content.layout(contentRect.left, contentRect.top, contentRect.right,
                contentRect.bottom);
        contentRect.setEmpty();

        // headTop moves 0.2 px per finger pixel, so the callback needs the header more than 300 px
        // below rest, which is a pull of over 1500 px.
        if (headTop > originTop + 300 && turnListener != null) {
            turnListener.onTriggered();
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        /* 设置滑动到顶部、底部时候没有阴影效果*/
        setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    StyleableAttributes.PullScrollView);
            if (array != null) {
                // Both values are -1 when the attribute is absent, and stay 0 when no attributes
                // are given. headerVisibleHeight feeds the pull limit in updatePull.
                headerHeight = (int) array.getDimension(StyleableAttributes.PullScrollView_headerHeight, -1);
                headerVisibleHeight = (int) array.getDimension(StyleableAttributes.PullScrollView_headerVisibleHeight, -1);
                array.recycle();
            }
        }
    }

    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 手指松开, 动画恢复到初始位置
                if (isPullActive()) {
                    animateRelease();
                }
                // Direction is reset only at the top; mid-list, the last direction carries over to
                // the next gesture.
                if (getScrollY() == 0) {
                    // 持续判断上下滑动事件的ScrollState,必须在scrollY=0的情况置空
                    pullState = ScrollState.NORMAL;
                }

                isPulling = false;
                // Cleared so the following events reach ScrollView until a new pull starts.
                isConsumed = false;
                break;
            // 手指在屏幕上移动, 实时记录移动位置
            case MotionEvent.ACTION_MOVE:
                updatePull(event);
                break;
        }
    }

    private void updatePull(MotionEvent event) {
        // 判断上下滑动事件的ScrollState,保证后续获取的手指移动的Y方向距离有效
        if (getScrollY() == 0) {
            pullState = ScrollState.NORMAL;
            // 如果某一次触屏上升到了最顶部,记录事件ACTION_DOWN触屏点的Y
            if (scrollToTopAfterTouch) {
                // Once the scroll reaches the top during a drag, deltas count from this point
                // instead of the ACTION_DOWN point: a finger that went down at 600 and reaches the
                // top at 450 pulls from 450.
                scrollToTopAfterTouch = false;
                touchDownY = event.getY();
                System.out.println("mTouchDownY = " + touchDownY);
            }
        }

        // 向下滑动手指,Y轴坐标一直增加,反之减少
        float preY = touchDownY;
        float nowY = event.getY();
        float deltaY = nowY - preY;


        // 如果不是复位状态,即到达最顶部,那么无法识别出是向下还是向上滑动
        if (deltaY < 0 && pullState == ScrollState.NORMAL) {
            // 向上滑动, 之前预先设置的Y坐标比触屏的Y坐标小
            pullState = ScrollState.UP;
        } else if (deltaY > 0 && pullState == ScrollState.NORMAL) {
            // 向下滑动, 之前预先设置的Y坐标比触屏的Y坐标大
            pullState = ScrollState.DOWN;
        }

        // In the UP state the pull is off and ScrollView scrolls normally.
        if (pullState == ScrollState.UP) {
            // 向上滑动, 且手按住屏幕, 响应UP事件,即松手时调用复位动画
            if (!(deltaY < 0)) {
                deltaY = 0;
            }
            isPulling = false;
            isConsumed = false;
        } else if (pullState == ScrollState.DOWN) {
            // 向下滑动, 但之前身是向上滑动, 响应DOWN事件,一旦ScollView到达最顶部,就不响应事件,防止滑动死角
            if (getScrollY() <= deltaY) {
                isConsumed = true;
                isPulling = true;
            }
            if (deltaY < 0) {
                deltaY = 0;
            }
        }
        // 只需要ScrollView滑动引起的逐渐显露header布局
        if (isPulling) {
            // 若要执行动画,必须先记录其原始位置
            if (contentRect.isEmpty()) {
                contentRect.set(content.getLeft(), content.getTop(),
                        content.getRight(), content.getBottom());
            }

            // 动画逐渐显露及位置的调整
            float distance = 0.5F * deltaY * 0.4F;
            headTop = (int) (originTop + distance);
            headBottom = (int) (originBottom + distance);
            float pullDeltaY = deltaY * 0.4F;
            // Moves stop being applied once the content top would pass the moved header bottom
            // minus headerVisibleHeight; headTop still advances, and the release check reads it.
            int contentPullHeight = headBottom - headerVisibleHeight;
            int contenttop = (int) (contentRect.top + pullDeltaY);
            int contentbottom = (int) (contentRect.bottom + pullDeltaY);

            // 是否试图超出了预设的最高值,若超出则任其消耗
            if (contenttop <= contentPullHeight) {
                content.layout(contentRect.left, contenttop,
                        contentRect.right, contentbottom);
                header.layout(header.getLeft(), headTop,
                        header.getRight(), headBottom);
            }
        }
    }

    /**
     * True only between the first pulling move, which fills contentRect, and the release that
     * empties it.
     */
    private boolean isPullActive() {
        return !contentRect.isEmpty() && isPulling;
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only the first child is moved; onTouchEvent skips all pull handling when there is
            // none.
            content = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 根据当前的header的位置设置矫正
            touchDownY = ev.getY();
            // Rest position for this gesture; headTop starts equal to it, so the release check
            // sees zero travel until a pull moves it.
            originTop = headTop = header.getTop();
            originBottom = headBottom = header.getBottom();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getScrollY() == 0) {
            scrollToTopAfterTouch = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content != null) {
            handleTouch(ev);
        }
        return isConsumed || super.onTouchEvent(ev);
    }

    public void setHeader(View header) {
        this.header = header;
    }

    public void setOnTurnListener(ClickCallback turnListener) {
        this.turnListener = turnListener;
    }

}
