/*
 * Handles the reply to TaskListDialog.redeemTask. Both outcomes clear the loading state first;
 * success writes the new point total to the points label and reloads the tasks, and failure toasts
 * the error.
 */
package com.baidu.CPL.dialog;

import android.widget.TextView;

import com.baidu.tongbao.bean.Point;
import com.baidu.tongbao.web.ErrorEnum;
import com.baidu.tongbao.web.OnReceiveListener;

class PointsReceiver implements OnReceiveListener {
	final TaskListDialog dialog;

	PointsReceiver(TaskListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSucceed(Object obj) {
		onPointsReceived((Point) obj);
	}

	public void onPointsReceived(Point points) {
		dialog.hideLoading();
		TextView integralView = (TextView) dialog.findViewById(ResourceLoader.getId(dialog.getContext(), "tongbao_myintegral_tv"));
		integralView.setText(points.point + "");
		// Refetches as many rows as are already shown, so 40 loaded tasks come back as offset 0,
		// count 40. loadingMore is not set here, so TaskListReceiver replaces the list instead of
		// appending.
		dialog.loadTasks(0, dialog.taskList.records.size());
	}

	@Override
	public void onError(ErrorEnum error) {
		dialog.hideLoading();
		ToastUtil.show(dialog.getContext(), error.message);
	}
}
