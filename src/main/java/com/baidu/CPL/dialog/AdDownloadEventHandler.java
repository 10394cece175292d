/*
 * Turns download events, keyed by URL, into changes on the matching AdBean held by
 * AdDownloadManager: its status, its progress, the notification bar, the lists saved to disk and
 * the UI listener callbacks. Every handler first looks the bean up with findByUrl, which searches
 * only the in-progress list, so events for URLs that were not started through the manager do
 * nothing. A finished download moves the bean from the in-progress list to the downloaded list and
 * launches installation. The reporting variant also sends a download report before finishing.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tongbao.bean.AdBean;
import com.baidu.tongbao.bean.AppStatus;
import com.norvania.coolplay.install.AppUtils;

/**
 * 下载状态相关的回调处理
 * 
 */
class AdDownloadEventHandler implements DownloadEventListener {
	String tag;
	final AdDownloadManager manager;

	AdDownloadEventHandler(AdDownloadManager manager) {
		this.manager = manager;
		tag = "DownloadListener";
	}

	/**
	 * Order matters here: the bean leaves the in-progress list before it is marked downloaded.
	 * Later findByUrl calls for this URL then return null, so a repeated completion event for the
	 * same URL does nothing.
	 */
	private void onDownloadFinished(Context context, String url,
			String downloadFile) {
		AdBean bean = manager.findByUrl(url);
		if (null != bean) {
			manager.removeFromDownloading(context, bean);
			bean.appStatus = AppStatus.DOWNLOADED.ordinal();
			manager.markDownloaded(context, bean);
			manager.notifyListeners(bean);
			manager.completedBeans.add(bean);
			AppUtils.installApk(context, downloadFile);
			manager.removeNotifier(context, bean.appId);
		}
	}

	@Override
	public void onQueued(String url, boolean canBeHandledAsWaiting) {
		// This fires right after DownloadTaskManager registers a new task, so the DOWNLOADING
		// status that addToDownloading set is replaced by DOWNLOAD_WAITING.
		AdBean bean = manager.findByUrl(url);
		if (null != bean) {
			bean.appStatus = AppStatus.DOWNLOAD_WAITING.ordinal();
			manager.notifyListeners(bean);
		}
	}

	@Override
	public void onStarted(Context context, String url) {

	}

	@Override
	public void onResumed(Context context, String url, String path) {
	}

	@Override
	public void onProgress(Context context, String url, String path,
			float percent, long downloaded, long length, float speed,
			long remains) {
		AdBean bean = manager.findByUrl(url);
		if (null != bean) {
			bean.progress = percent;
			manager.updateProgress(bean);
			manager.notifyListeners(bean);

		}
	}

	@Override
	public void onPaused(Context context, String url, long downloaded,
			String path) {
		AdBean bean = manager.findByUrl(url);
		if (null != bean) {
			bean.appStatus = AppStatus.PAUSE.ordinal();
			manager.notifyListeners(bean);
			manager.saveDownloading(context);
			manager.removeNotifier(context, bean.appId);
		}
	}

	@Override
	public void onFailed(Context context, String url, int errCode,
			String errMessage) {
		AdBean bean = manager.findByUrl(url);
		if (null != bean) {
			bean.appStatus = AppStatus.PAUSE.ordinal();
			manager.notifyListeners(bean);
			manager.removeNotifier(context, bean.appId);
			manager.saveDownloading(context);
			ToastUtil.show(context, String.format("%s下载失败", bean.name));
		}
	}

	@Override
	public void onCompleted(Context context, String url, String downloadFile) {
		onDownloadFinished(context, url, downloadFile);
	}

	@Override
	public void onCompletedAndReport(final Context context, final String url,
			String fileName, String downloadFile) {
		// The bean is looked up before onDownloadFinished runs, because that call removes it from
		// the in-progress list; after that, findByUrl would return null for this URL and no report
		// could be built.
		final AdBean bean = manager.findByUrl(url);
		if (bean != null) {

			AdRequestManager.getInstance().requestDownload(
					context,
					AdRequestManager.getInstance().getChannel(context),
					DeviceInfo.getDeviceId(context),
					bean.billingAddress,
					bean.appKey,
					SapiAccountManager.getInstance().getSession().uid,
					bean.packageName,
					bean.point,
					bean.name,
					1,
					new ReportCallback(this, bean));
		}
		onDownloadFinished(context, url, downloadFile);
	}
}
