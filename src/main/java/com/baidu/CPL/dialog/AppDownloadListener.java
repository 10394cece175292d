/*
 * Receives the result of an app-download lookup made for an ad. On success it formats the returned
 * download URL, stores it on the ad bean and passes that bean to the shared download manager. On
 * failure it shows the error message as a toast. Both paths reach the context through the
 * JavaScript interface's dialog.
 */
package com.baidu.CPL.dialog;

import com.baidu.tongbao.bean.AdBean;
import com.baidu.tongbao.bean.AppDownloadInfo;
import com.baidu.tongbao.dialog.IntegralwallJavaScriptInterface;
import com.baidu.tongbao.web.ErrorEnum;
import com.baidu.tongbao.web.OnReceiveListener;

public class AppDownloadListener implements OnReceiveListener<AppDownloadInfo> {

    final IntegralwallJavaScriptInterface jsInterface;
    private final AdBean adBean;

    public AppDownloadListener(IntegralwallJavaScriptInterface jsInterface, AdBean adBean) {
        this.jsInterface = jsInterface;
        this.adBean = adBean;
    }

    public void startDownload(AppDownloadInfo appDownloadInfo) {
        // The bean is changed in place before it is handed to the manager, so the manager gets the
        // formatted URL on the same object.
        adBean.downloadUrl = UrlUtil.formatUrl(appDownloadInfo.appDownloadUrl);
        AdDownloadManager.getInstance(jsInterface.dialog.getContext()).startDownload(jsInterface.dialog.getContext(), adBean);
    }
    
    @Override
    public void onError(ErrorEnum errorEnum) {
        ToastUtil.show(jsInterface.dialog.getContext(), errorEnum.message);
    }

    @Override
    public void onSucceed(AppDownloadInfo obj) {
        startDownload(obj);
    }
 
}
