/*
 * Places a draggable 72 dp image in its own overlay window, starting at the last saved position.
 * On press it records where the finger sits inside the view, and each move drags the window. On
 * release it snaps to the left or right edge, fires a click if the finger barely moved, and saves
 * the position for the next instance. Call show before any touch or setPosition, because both
 * update a window that must already be added.
 */
package com.baidu.tongbao.floatview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norvania.coolplay.install.UnitUtils;

public class FloatView extends ImageView {

	private Context context;

	private WindowManager.LayoutParams layoutParams;

	private WindowManager windowManager;

	/**
	 * touchOffset is the finger's position inside the view at press, downPoint its screen position
	 * then, and currentPoint the latest screen position.
	 */
	private Point touchOffset = new Point();
	private Point downPoint = new Point();
	private Point currentPoint = new Point();

	public FloatView(Context context) {
		super(context);
		this.context = context.getApplicationContext();
		windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		initLayoutParams();
	}

	private void initLayoutParams() {
		layoutParams = new WindowManager.LayoutParams();
		// With LEFT|TOP gravity, x and y are offsets from the top-left corner; the flags keep the
		// overlay from taking focus and let touches outside it reach the windows beneath.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		Point point = getPosition();
		layoutParams.x = point.x;
		layoutParams.y = point.y;
		layoutParams.width = UnitUtils.dpToPxInt(context, 72.0F);
		layoutParams.height = UnitUtils.dpToPxInt(context, 72.0F);
	}

	public void show() {
		windowManager.addView(this, layoutParams);
	}

	public void hide() {
		try {
			// removeView throws if the view is not attached; this is caught and logged, so hide
			// can be called more than once.
			if (windowManager != null) {
				windowManager.removeView(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect rect = new Rect();
		this.getWindowVisibleDisplayFrame(rect);
		currentPoint.x = (int) event.getRawX();
		// Raw y is shifted by the visible frame's top, e.g. raw 500 with a top of 60 gives 440.
		currentPoint.y = (int) event.getRawY() - rect.top;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchOffset.x = (int) event.getX();
			touchOffset.y = (int) event.getY();
			downPoint.x = currentPoint.x;
			downPoint.y = currentPoint.y;
			break;
		case MotionEvent.ACTION_UP:
			snapToEdge();
			handleClick();
			postInvalidate();
			savePosition();
			break;
		case MotionEvent.ACTION_MOVE:
			dragView();
			break;
		}
		return true;
	}

	private void handleClick() {
		// A release within 9 pixels of the press on both axes counts as a tap, e.g. (100,200) to
		// (105,208); a difference of 10 or more on either axis is a drag.
		if (Math.abs(currentPoint.x - downPoint.x) < 10
				&& Math.abs(currentPoint.y - downPoint.y) < 10) {
			this.performClick();
		}
	}

	private void savePosition() {
		SharedPreferences share = getContext().getSharedPreferences(
				"flowview_share", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putInt("key_start_x", layoutParams.x);
		editor.putInt("key_start_y", layoutParams.y);
		editor.commit();
	}

	private void snapToEdge() {
		int half = getScreenWidth() / 2;
		int screenWidth = getScreenWidth();
		// Uses the view's left edge, finger x minus touch offset: on a screen 1080 wide, finger
		// 700 with offset 30 gives 670, which is past 540, so x becomes 1080; otherwise x becomes
		// 0.
		if (currentPoint.x - touchOffset.x > half) {
			layoutParams.x = screenWidth;
		} else {
			layoutParams.x = 0;
		}
		windowManager.updateViewLayout(this, layoutParams);
	}

	private void dragView() {
		layoutParams.x = currentPoint.x - touchOffset.x;
		layoutParams.y = currentPoint.y - touchOffset.y;
		windowManager.updateViewLayout(this, layoutParams);
	}

	public void setPosition(int x, int y) {
		int half = getScreenWidth() / 2;
		int screenWidth = getScreenWidth();
		if (x > half) {
			layoutParams.x = screenWidth;
		} else {
			layoutParams.x = 0;
		}
		layoutParams.y = y;
		windowManager.updateViewLayout(this, layoutParams);
	}

	private Point getPosition() {
		Point point = new Point();
		SharedPreferences share = getContext().getSharedPreferences(
				"flowview_share", Context.MODE_PRIVATE);
		point.x = share.getInt("key_start_x", 0);
		// With nothing saved yet, the view starts at x 0 and y equal to the screen height.
		point.y = share.getInt("key_start_y", getScreenHeight());
		return point;
	}

	private int getScreenHeight() {
		return windowManager != null ? windowManager.getDefaultDisplay()
				.getHeight() : 0;
	}

	private int getScreenWidth() {
		return windowManager != null ? windowManager.getDefaultDisplay()
				.getWidth() : 0;
	}

}
