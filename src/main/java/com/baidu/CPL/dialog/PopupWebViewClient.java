/*
 * Watches page starts in web views opened as pop-up windows from the shop page. Any URL with the
 * dialog's command prefix is passed to the shop dialog, which may close itself or go back.
 */
package com.baidu.CPL.dialog;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PopupWebViewClient extends WebViewClient {

    final ShopDialog dialog;

    PopupWebViewClient(ShopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        DebugLog.debug("createWindowWebViewClient", "url=" + url);
        // The command is handled before the default callback runs, so the dialog reacts as soon as
        // the pop-up begins loading that URL.
        if (dialog.isMiddleUrl(url)) {
            dialog.handleMiddleUrl(url);
        }
        super.onPageStarted(webView, url, bitmap);
    }

}
