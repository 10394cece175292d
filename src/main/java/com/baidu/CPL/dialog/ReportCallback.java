/*
 * Receives the result of the download report sent on completion. Success moves the bean to
 * REPORTED_SUCCEED and pushes it to the UI listeners; an error leaves the bean's status unchanged.
 */
package com.baidu.CPL.dialog;

import com.baidu.tongbao.bean.AdBean;
import com.baidu.tongbao.bean.AppDownloadInfo;
import com.baidu.tongbao.bean.AppStatus;
import com.baidu.tongbao.web.ErrorEnum;
import com.baidu.tongbao.web.OnReceiveListener;

class ReportCallback implements OnReceiveListener<AppDownloadInfo> {
	final AdDownloadEventHandler eventHandler;
	private final AdBean bean;

	ReportCallback(AdDownloadEventHandler eventHandler, AdBean bean) {
		this.eventHandler = eventHandler;
		this.bean = bean;
	}

	@Override
	public void onSucceed(AppDownloadInfo obj) {
		onReported(obj);
	}

	/**
	 * Reaches the manager through the event handler that created this callback.
	 */
	public void onReported(AppDownloadInfo info) {
		bean.appStatus = AppStatus.REPORTED_SUCCEED.ordinal();
		eventHandler.manager.notifyListeners(bean);
	}

	@Override
	public void onError(ErrorEnum errorMsg) {

	}
}
