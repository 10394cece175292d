/*
 * Page client for the shop web view. It hides the view while the bare index address starts loading
 * and shows it again when a page finishes. Each starting URL is submitted to the response checker,
 * which shows the failure view for any status other than 200. On a load error the page is hidden
 * behind the failure view. Link navigation stays in the same view, except for command URLs, which
 * go to the dialog instead of being loaded.
 */
package com.baidu.CPL.dialog;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShopWebViewClient extends WebViewClient {
    final ShopDialog dialog;

    ShopWebViewClient(ShopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        dialog.hideLoading();
        // isHiddenUrl always returns false, so any finished page makes a hidden view visible
        // again.
        if (dialog.webView.getVisibility() != View.VISIBLE
                && !dialog.isHiddenUrl(url)) {
            dialog.webView.setVisibility(View.VISIBLE);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

        // This is an exact match. The start URL, which has a query string, does not match, so only
        // the bare index address hides the view.
        if (TextUtils.equals(url, "http://mall.portal.example/shop/index"))
            webView.setVisibility(View.INVISIBLE);
        DebugLog.debug("createWebViewClient", "onPageStarted---url=" + url);
        // The URL is the task's only parameter, with null as the first argument; the checker sends
        // it a HEAD request in the background.
        dialog.responseChecker.submit(null, new Object[] { url });
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode,
            String description, String failingUrl) {
        dialog.hideLoading();
        dialog.showLoadFailed();
        // The page is hidden under the failure view; the next page that finishes makes it visible
        // again.
        dialog.webView.setVisibility(View.INVISIBLE);
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // Falls through to the default handling, which cancels the load.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        // Returning true in every case keeps WebView from loading the URL by itself. Ordinary URLs
        // are loaded explicitly into the dialog's view, and command URLs are handled without
        // loading anything.
        if (!dialog.isMiddleUrl(url)) {
            DebugLog.debug("currentUrl", "--------start------\n ");
            DebugLog.debug("currentUrl", "currentUrl is " + url + "\n");
            dialog.logBackForwardList();
            DebugLog.debug("currentUrl", "--------end------\n---\n ");
            dialog.webView.loadUrl(url);
        } else {
            DebugLog.debug("currentUrl",
                    "shouldOverrideUrlLoading---isMiddleUrl--url is " + url);
            dialog.handleMiddleUrl(url);
        }
        return true;
    }
}
