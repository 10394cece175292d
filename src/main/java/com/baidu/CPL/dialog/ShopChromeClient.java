/*
 * Chrome client for the shop web view. It shows the loading overlay while progress is below 100.
 * It serves requests for new windows by creating a web view with the same settings, the pop-up
 * page client and this same chrome client.
 */
package com.baidu.CPL.dialog;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ShopChromeClient extends WebChromeClient {
    final ShopDialog dialog;

    ShopChromeClient(ShopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
            boolean isUserGesture, Message resultMsg) {

        DebugLog.debug("currentUrl", "onCreateWindow");
        // This view is not added to a layout here. It serves to receive the pop-up's page so that
        // its URL can be checked for commands.
        WebView newWebView = new WebView(dialog.getContext());
        dialog.configureSettings(newWebView);
        newWebView.setWebViewClient(dialog.createPopupClient());
        newWebView.setWebChromeClient(this);
        // The transport in resultMsg must be given the new view and the message must be sent, or
        // the page's new window is never attached. Returning true tells WebView that a window was
        // created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Any value below 100 shows the spinner, so it stays up across progress updates until the
        // page reports completion.
        if (newProgress != 100) {
            dialog.showLoading();
        } else {
            dialog.hideLoading();
        }
        super.onProgressChanged(webView, newProgress);
    }
}
