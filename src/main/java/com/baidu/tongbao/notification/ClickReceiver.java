/*
 * Handles a notification click for an ad download. It reads the AdBean sent as the "adbean" extra,
 * which must be present with a non-null appId. It removes that app's notification, pauses its
 * download task and drops it from the downloading set.
 */
package com.baidu.tongbao.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.CPL.dialog.AdDownloadManager;
import com.baidu.tongbao.bean.AdBean;

public class ClickReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AdBean bean = (AdBean) intent.getSerializableExtra("adbean");
		AdDownloadManager.getInstance(context).removeNotifier(context, bean.appId.intValue());
		AdDownloadManager.getInstance(context).pauseTask(context, bean);
		AdDownloadManager.getInstance(context).removeFromDownloading(context, bean);
	}

}
