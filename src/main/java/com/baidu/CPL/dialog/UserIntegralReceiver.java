/*
 * Handles the point-total reply: it writes the session display name into the user-name label and,
 * when pointAvailable is present, writes the points into the label PointsReceiver also updates.
 * Errors only raise a toast, because this request never entered the loading state.
 */
package com.baidu.CPL.dialog;

import android.widget.TextView;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tongbao.bean.UserIntegral;
import com.baidu.tongbao.web.ErrorEnum;
import com.baidu.tongbao.web.OnReceiveListener;

class UserIntegralReceiver implements OnReceiveListener {
	final TaskListDialog dialog;

	UserIntegralReceiver(TaskListDialog dialog) {
		this.dialog = dialog;
	}

	public void showUserIntegral(UserIntegral userIntegral) {
		String userName = SapiAccountManager.getInstance().getSession("displayname");

		TextView userNameView = (TextView) dialog.findViewById(ResourceLoader.getId(dialog.getContext(), "tongbao_username_tv"));
		userNameView.setText(userName);
		// The name is set before this check, so it shows even when the reply carries no points.
		if (userIntegral == null || userIntegral.pointAvailable == null) {
			return;
		}
		TextView integralView = (TextView) dialog.findViewById(ResourceLoader.getId(dialog.getContext(), "tongbao_myintegral_tv"));
		integralView.setText(userIntegral.pointAvailable);
	}

	@Override
	public void onError(ErrorEnum error) {
		ToastUtil.show(dialog.getContext(), error.message);
	}

	@Override
	public void onSucceed(Object obj) {
		showUserIntegral((UserIntegral) obj);
	}
}
