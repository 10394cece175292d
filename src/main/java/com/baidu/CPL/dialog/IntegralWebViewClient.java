/*
 * Ties the integral-wall dialog's loading overlay to its web view's page life cycle. The spinner
 * shows when a page starts and hides when it finishes. On a load error the spinner is hidden and
 * the failure view is shown in its place.
 */
package com.baidu.CPL.dialog;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.tongbao.dialog.IntegralwallDialog;

public class IntegralWebViewClient extends WebViewClient {

    final IntegralwallDialog dialog;

    public IntegralWebViewClient(IntegralwallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        dialog.hideLoading();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        dialog.showLoading();
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode,
            String description, String failingUrl) {
        // The spinner is hidden before the failure view is raised, so the spinner does not keep
        // running beneath it.
        dialog.hideLoading();
        dialog.showLoadFailed();
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }
    

}
