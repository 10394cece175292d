/*
 * Turns each ShareSDK share outcome into a short toast for success, failure or cancel, whatever
 * the platform or action.
 */
package com.norvania.coolplay.ui.dialog;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.norvania.coolplay.view.a.Toasts;

/**
 * Reports the outcome of a share sent from ShareDialog.
 */
class ShareActionListener implements PlatformActionListener {

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Toasts.showText("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The Throwable is neither shown nor logged; only the generic failure text appears.
		Toasts.showText("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Toasts.showText("分享已取消");
	}

}
