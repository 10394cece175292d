/*
 * A ScrollView that, once scrolled to its top or bottom, drags its single child's own content by
 * 0.8 of each finger move, then on release hands the offset to a bounce handler. ACTION_DOWN in
 * onInterceptTouchEvent sets the reference Y, and each move then updates it.
 */
package com.norvania.coolplay.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

@TargetApi(9)
public class StretchScrollView extends ScrollView{

	private float lastTouchY;
	View content;
	boolean releasing = false;
	int releaseScrollY = 0;
	int bounceStep = 0;

	private Handler bounceHandler = new StretchScrollHandler(this);

	public StretchScrollView(Context context) {
		super(context);
		initView();
	}

	public StretchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public StretchScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView(){
		setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
	}

	private void handleTouch(MotionEvent ev){

		switch (ev.getAction()){
			case MotionEvent.ACTION_MOVE:
				float nowY = ev.getY();
				// Positive when the finger moves up: at the top, a 50 px downward move gives -50
				// and scrolls the child by -40, showing empty space above it.
				int deltaY = (int) (lastTouchY - nowY);
				lastTouchY = nowY;
				if (isAtEdge()){
					int scrollY = content.getScrollY();
					// The range is checked before scrolling, so one move can carry the offset past
					// 400 px in either direction.
					if (scrollY < 400 && scrollY > -400){
						content.scrollBy(0, (int) (deltaY * 0.8f));
						releasing = false;
					}
				}

				break;

			case MotionEvent.ACTION_UP:
				releaseScrollY = content.getScrollY();
				if (releaseScrollY != 0 ){
					// releasing, releaseScrollY and bounceStep are all set before message 1 is
					// sent; a new drag at an edge sets releasing back to false.
					releasing = true;
					// This is one tenth of the release offset, truncated toward zero but at least
					// one pixel: 250 gives 25, while -5 gives -1.
					bounceStep = Integer.signum(releaseScrollY) * Math.max(1, Math.abs(releaseScrollY) / 10);
					bounceHandler.sendEmptyMessage(1);
				}
				break;
		}
	}

	//判断是否滚到顶部或底部
	private boolean isAtEdge(){
		// offset is the largest scroll value, the child's height minus this view's height.
		int offset = content.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		return scrollY == 0 || scrollY == offset;
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0){
			content = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN){
			lastTouchY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (content != null){
			handleTouch(ev);
		}
		return super.onTouchEvent(ev);
	}
}
