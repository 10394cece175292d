/*
 * Methods the integral-wall page calls from JavaScript. WebView runs them on its own bridge
 * thread, not the main thread, so work on the dialog is handed to the dialog's handler as numbered
 * messages. download needs a logged-in account: it builds an AdBean from the page's values and
 * asks AdRequestManager for the file, and AppDownloadListener receives the answer. A logged-out
 * call to download posts the same message as a logged-out call to login.
 */
package com.baidu.tongbao.dialog;

import android.webkit.JavascriptInterface;

import com.baidu.CPL.dialog.AdRequestManager;
import com.baidu.CPL.dialog.AppDownloadListener;
import com.baidu.CPL.dialog.DeviceInfo;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tongbao.bean.AdBean;

public class IntegralwallJavaScriptInterface
{
  public final IntegralwallDialog dialog;

  public IntegralwallJavaScriptInterface(IntegralwallDialog dialog)
  {
    this.dialog = dialog;
  }

  @JavascriptInterface
  public void back(boolean closeDialog)
  {
    if (closeDialog)
    {
      // Closing dismisses the dialog directly; otherwise the dialog's handler gets message 3.
      this.dialog.dismiss();
      return;
    }
    IntegralwallDialog.getHandler(this.dialog).sendEmptyMessage(3);
  }

  @JavascriptInterface
  public void download(String appKey, String name, String packageName, String version, String downloadUrl, String billingAddress, String point)
  {
    if (SapiAccountManager.getInstance().isLogin())
    {
      AdBean adBean = new AdBean();
      adBean.downloadUrl = downloadUrl;
      adBean.name = name;
      adBean.billingAddress = billingAddress;
      adBean.appKey = appKey;
      adBean.packageName = packageName;
      adBean.version = version;
      adBean.point = point;
      // The current time truncated to an int becomes appId. DownloadNotifier uses it as the
      // notification id and request code, so downloads started at different milliseconds get
      // separate notifications.
      adBean.appId = (int)System.currentTimeMillis();
      // getSessionId may block on its first call, which this bridge thread can afford. complete 0
      // asks for the ad's file, and the account's uid goes as baiduId.
      AdRequestManager.getInstance().requestDownload(this.dialog.getContext(), AdRequestManager.getInstance().getSessionId(this.dialog.getContext()), DeviceInfo.getDeviceId(this.dialog.getContext()), adBean.billingAddress, adBean.appKey, SapiAccountManager.getInstance().getSession().uid, adBean.packageName, adBean.point, adBean.name, 0, new AppDownloadListener(this, adBean));
      return;
    }
    IntegralwallDialog.getHandler(this.dialog).sendEmptyMessage(2);
  }

  @JavascriptInterface
  public void login()
  {
    if (SapiAccountManager.getInstance().isLogin())
    {
      // A logged-in login call posts message 1; a logged-out one posts 2, as download does.
      IntegralwallDialog.getHandler(this.dialog).sendEmptyMessage(1);
      return;
    }
    IntegralwallDialog.getHandler(this.dialog).sendEmptyMessage(2);
  }
}
