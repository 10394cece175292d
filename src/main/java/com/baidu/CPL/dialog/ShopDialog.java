/*
 * Full-screen dialog that hosts the mall web page. The constructor inflates the layout at
 * MATCH_PARENT, sets up the web view with its chrome and page clients, and stores the login token
 * as a cookie. It then loads the index URL with app and device identifiers and only afterwards
 * creates the response checker used on every page start. Pages send commands back through URLs
 * with a fixed prefix that carry URL-encoded JSON; its act field closes the dialog or goes back.
 * The back key moves through web history before it closes the dialog.
 */
package com.baidu.CPL.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.sapi2.SapiAccountManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop Dialog of SDK.
 */

public class ShopDialog extends LoadingDialog {

    /**
     * Package-visible so the page client can show or hide it and the dialog's helpers can read its
     * history.
     */
    WebView webView;

    private final String baseUrl = "http://mall.portal.example";

    private final String shopIndexUrl = baseUrl + "/shop/index";

    /**
     * URLs that start with this prefix are commands from the page, not pages to load.
     */
    private final String middleUrlPrefix = "http://middle.com/?";

    /**
     * Created after loadUrl in the constructor. Page callbacks run later on the main thread, so
     * the checker already exists when onPageStarted first uses it.
     */
    WebResponseChecker responseChecker;

    public ShopDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);
        initShopView();
    }

    /**
     * Also applied to pop-up web views so they behave like the main one. Cookie acceptance is set
     * on the global CookieManager, not on each view.
     */
    void configureSettings(WebView webview) {
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setSupportMultipleWindows(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * Example: prefix + %7B%22act%22%3A1%7D decodes to {"act":1} and dismisses the dialog. act 2
     * goes back only if there is history. A missing act reads as 0 through optInt and does
     * nothing. Bad JSON or encoding errors are only logged.
     */
    final void handleMiddleUrl(String middleUrl) {
        String param = middleUrl.substring(middleUrlPrefix.length());
        try {
            JSONObject jsonObject = new JSONObject(URLDecoder.decode(param,
                    "UTF-8"));
            if (jsonObject.optInt("act") == 1) {
                dismiss();
            } else if (jsonObject.optInt("act") == 2) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and empty URLs are never treated as commands.
     */
    final boolean isMiddleUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        return url.startsWith(middleUrlPrefix);
    }

    /**
     * Always returns false, so ShopWebViewClient makes the web view visible again after any page
     * finishes.
     */
    final boolean isHiddenUrl(String url) {
        return false;
    }

    private void initShopView() {
        inflateContent(
                ResourceLoader.getLayoutId(getContext(),
                        "layout_tongbao_shopdialog"),
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The view can be found only because inflateContent has already installed the layout.
        webView = (WebView) findViewById(ResourceLoader.getId(
                getContext(), "tongbao_webview"));
        setupWebView();
        // The device id is sent as appKey, and appType and appOs are fixed values.
        String url = baseUrl + "/shop/index?appId="
                + AdRequestManager.getInstance().getAppId(getContext()) + "&appKey="
                + DeviceInfo.getDeviceId(getContext()) + "&appType=sdk&appOs=1";
        // The cookie is stored before loadUrl so the first request already carries the login
        // token.
        syncLoginCookie();
        webView.loadUrl(url);
        responseChecker = new WebResponseChecker(this, webView);
    }

    /**
     * Reads the BDUSS session value, stores it as a cookie for the base URL under the mall domain,
     * and then syncs. createInstance must come before CookieSyncManager.getInstance, or
     * getInstance fails.
     */
    private void syncLoginCookie() {
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(baseUrl, "BDUSS=" + bduss
                + "; Domain=portal.example");
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Hides both scroll bars and requests focus so the page receives key input.
     */
    private void setupWebView() {
        configureSettings(webView);
        webView.setWebChromeClient(createChromeClient());
        webView.setWebViewClient(createPageClient());
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    private WebChromeClient createChromeClient() {
        return new ShopChromeClient(this);
    }

    final WebViewClient createPopupClient() {
        return new PopupWebViewClient(this);
    }

    /**
     * Debug logging only: writes the URL of each history entry with its index.
     */
    final void logBackForwardList() {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        for (int i = 0; i < webBackForwardList.getSize(); i++)
            DebugLog.debug(
                    "currentUrl",
                    "i=" + i + "-----url="
                            + webBackForwardList.getItemAtIndex(i).getUrl()
                            + "\n");
    }

    private WebViewClient createPageClient() {
        return new ShopWebViewClient(this);
    }

    /**
     * Reloads the current page after a tap on the failure view.
     */
    @Override
    protected void onRetry() {
        webView.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = false;
        // Back steps through web history first. Only when there is none does the dialog handle it,
        // and by default that cancels it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            status = true;
        } else {
            status = super.onKeyDown(keyCode, event);
        }
        return status;
    }

}
