/*
 * Static entry points that a host app calls into this SDK. initialize stores the app and task ids,
 * starts the float view, opens a fresh session and sets up download listening and its cache.
 * destroy stops the float view and all downloads. The remaining public methods open login,
 * integral-wall and shop dialogs. showIntegralwallDialog refuses to open until both ids are
 * nonzero.
 */
package com.baidu.tongbao.provider;

import android.content.Context;

import com.baidu.CPL.dialog.AdDownloadManager;
import com.baidu.CPL.dialog.AdRequestManager;
import com.baidu.CPL.dialog.BaiTongApi;
import com.baidu.CPL.dialog.DeviceInfo;
import com.baidu.CPL.dialog.FloatViewManager;
import com.baidu.CPL.dialog.LoginDialog;
import com.baidu.CPL.dialog.ShopDialog;
import com.baidu.CPL.dialog.TaskListDialog;
import com.baidu.CPL.dialog.ToastUtil;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.tongbao.bean.Status;
import com.baidu.tongbao.dialog.IntegralwallDialog;
import com.baidu.tongbao.web.OnReceiveListener;

public class TongBaoPlatform {
	/**
	 * 初始化
	 * 
	 * @param context
	 *            Context
	 * @param appId
	 *            APPID
	 * @param taskId
	 *            任务ID
	 * */
	public static void initialize(Context context, long appId, int taskId) {
		// init runs first so the manager holds appId and taskId before the session is reset and
		// requested below.
		AdRequestManager.getInstance().init(context, appId, taskId);
		FloatViewManager.getInstance(context).start();
		AdRequestManager.getInstance().resetSession();
		// Requests a new session right after reset, with no callback, so any result is not
		// reported back here.
		AdRequestManager.getInstance().requestSession(context, null);

		AdDownloadManager.getInstance(context).registerDownloadListener();
		AdDownloadManager.getInstance(context).initCache(context);
		// The float view was started at the top of initialize; pausing it here comes after the
		// download setup.
		hideFloatView(context);
	}

	/**
	 * 销毁悬浮窗
	 * 
	 * @param context
	 * */
	public static void destroy(Context context) {
		FloatViewManager.getInstance(context).stop();
		AdDownloadManager.getInstance(context).stopAllDownloads(context);
	}

	/**
	 * 注销百度帐号
	 * 
	 * @param context
	 */
	public static void logoutBaiduAccount(Context context) {
		SapiAccountManager.getInstance().logout();
	}

	/**
	 * 显示百度登录框
	 * 
	 * @param context
	 *            activity
	 * @param listener
	 *            回调监听
	 * */
	public static void showBaiduLoginDialog(Context context,
			AuthorizationListener listener) {
		LoginDialog dialog = new LoginDialog(context, listener);
		dialog.show();
	}

	/**
	 * 显示积分墙
	 * 
	 * @param context
	 * */
	public static void showIntegralwallDialog(Context context) {
		// A zero id means initialize has not supplied it, so a toast asks for both ids instead of
		// opening the wall.
		if (AdRequestManager.getInstance().getAppId(context) == 0
				|| AdRequestManager.getInstance().getTaskId(context) == 0) {
			ToastUtil.show(context, "请初始化appId和taskId");
		} else {
			IntegralwallDialog integralwall = new IntegralwallDialog(context);
			integralwall.show();
		}
	}

	/**
	 * 显示商城
	 * 
	 * @param context
	 * */
	public static void showShopDialog(Context context) {
		ShopDialog dialog = new ShopDialog(context);
		dialog.show();
	}

	private static void hideFloatView(Context context) {
		FloatViewManager.getInstance(context).pause();
	}

	private static void showFloatView(Context context) {
		FloatViewManager.getInstance(context).resume();
	}

	private static void setUserId(Context context, String userId) {
		AdRequestManager.getInstance().setUserId(context, userId);
	}

	/**
	 * Reports task completion with the stored appId and userId, this device's id and the fixed
	 * platform string "android".
	 */
	private static void requestCompleteTask(Context context, long taskId,
			OnReceiveListener<Status> onReceiveListener) {
		BaiTongApi.finishTask(context,
				AdRequestManager.getInstance().getAppId(context),
				DeviceInfo.getDeviceId(context),
				AdRequestManager.getInstance().getUserId(context), 
				"android",
				taskId, 
				onReceiveListener);
	}

	private static void showTaskListDialog(Context context) {
		TaskListDialog dialog = new TaskListDialog(context);
		dialog.show();
	}

}
