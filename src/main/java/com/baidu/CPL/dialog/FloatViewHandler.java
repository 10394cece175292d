/*
 * Turns integer message codes into changes to the manager's floating view on the looper it is
 * given, so timer and other threads never touch the view directly. Each case checks floatView for
 * null first, because code 111 clears it.
 */
package com.baidu.CPL.dialog;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class FloatViewHandler extends Handler {

	final FloatViewManager manager;

	FloatViewHandler(FloatViewManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 120:
			if (manager.floatView != null) {
				manager.floatView.setVisibility(View.VISIBLE);
			}
			break;
		case 121:
			if (manager.floatView != null) {
				manager.floatView.setVisibility(View.GONE);
			}
			break;
		case 122:
			// The position is applied only on the first run ever, as recorded in shared
			// preferences; msg.obj must be a Point.
			if (manager.consumeFirstRun() && manager.floatView != null) {
				Point point = (Point) msg.obj;
				manager.floatView.setPosition(point.x, point.y);
			}
			break;
		case 110:
			if (manager.floatView != null) {
				manager.floatView.show();
			}
			break;
		case 111:
			if (manager.floatView != null) {
				manager.floatView.hide();
				manager.floatView = null;
			}
			break;
		}
	}
}
