/*
 * Shows the points wall as a full-screen web page inside a loading dialog. Construction inflates
 * the layout, configures the WebView with a JavaScript bridge, requests a session and subscribes
 * to download updates. The session result goes to an IntegralReceiveListener. The page URL is
 * built from the session id, the first-visit flag and an optional user id. The static accessors
 * let the listener, handler, client and bridge reach this dialog's private state.
 */
package com.baidu.tongbao.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.CPL.dialog.AdDownloadManager;
import com.baidu.CPL.dialog.AdRequestManager;
import com.baidu.CPL.dialog.AdStatusListener;
import com.baidu.CPL.dialog.AdUpdateListener;
import com.baidu.CPL.dialog.ResourceLoader;
import com.baidu.CPL.dialog.IntegralHandler;
import com.baidu.CPL.dialog.IntegralReceiveListener;
import com.baidu.CPL.dialog.IntegralWebViewClient;
import com.baidu.CPL.dialog.LoadingDialog;
import com.baidu.CPL.dialog.PrefsUtil;
import com.baidu.sapi2.SapiAccountManager;

/**
 * Used for integral wall
 */
public class IntegralwallDialog extends LoadingDialog {

    private WebView webView;
    /**
     * Set from outside through setNeedRefresh and consumed by applyWindowSize, which reloads the
     * session at most once per request.
     */
    private boolean needRefresh = false;
    private AdUpdateListener updateListener = new AdStatusListener(IntegralwallDialog.this);
    private WebViewClient webViewClient = new IntegralWebViewClient(this);
    private Handler handler = new IntegralHandler(IntegralwallDialog.this);
    /**
     * Read once, after the superclass constructor has run, so getContext() is usable here; it
     * defaults to "true", and setFirstFlag changes only this field.
     */
    private String firstFlag = PrefsUtil.getString(getContext(), "first", "true");

    public IntegralwallDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);
        initWallView();
    }

    // Accessors used by the dialog's listeners, handler and JavaScript bridge
    public static Handler getHandler(IntegralwallDialog dialog) {
        return dialog.handler;
    }

    public static String createUrl(IntegralwallDialog dialog, String sessionId, String baiduId) {
        return dialog.buildUrl(sessionId, baiduId);
    }

    public static void setFirstFlag(IntegralwallDialog dialog, String firstFlag) {
        dialog.firstFlag = firstFlag;
    }

    public static void setNeedRefresh(IntegralwallDialog dialog, boolean needRefresh) {
        dialog.needRefresh = needRefresh;
    }

    public static WebView getWebView(IntegralwallDialog dialog) {
        return dialog.webView;
    }

    public static void refresh(IntegralwallDialog dialog) {
        dialog.loadSession();
    }

    public static String getFirstFlag(IntegralwallDialog dialog) {
        return dialog.firstFlag;
    }

    /**
     * With sessionId "s1", first flag "true" and a null baiduId the query is
     * "?sessionId=s1&first=true"; a non-null id appends "&baiduId=" and the id.
     */
    private String buildUrl(String sessionId, String baiduId) {
        String tempUrl = "http://203.0.113.10:8080/baibao/index.jsp?"
                + "sessionId="
                + sessionId + "&first=" + firstFlag;
        if (baiduId != null) {
            tempUrl += "&baiduId=" + baiduId;
        }
        return tempUrl;
    }

    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Cookie acceptance is set on the process-wide CookieManager, so it applies to every
        // WebView in the app, not just this one.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * Must run before initWebView, because the WebView is looked up in the layout inflated here;
     * layout and view ids are resolved by name at run time.
     */
    private void initWallView() {
        inflateContent(
                ResourceLoader.getLayoutId(getContext(), "layout_tongbao_shopdialog"),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView = (WebView) findViewById(ResourceLoader.getId(getContext(),
                "tongbao_webview"));
        initWebView();
    }

    private void initWebView() {
        configureWebView(webView);
        webView.setWebViewClient(webViewClient);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The client and the bridge, which page scripts see as "android", are attached before the
        // first session request, so the first page load already has them.
        webView.addJavascriptInterface(new IntegralwallJavaScriptInterface(this), "android");
        loadSession();
        AdDownloadManager.getInstance(getContext()).addListener(updateListener);
    }

    /**
     * Shared by construction, retry, refresh and the post-login check in applyWindowSize; each
     * call issues a new session request.
     */
    private void loadSession() {
        AdRequestManager.getInstance().requestSession(getContext(),
                new IntegralReceiveListener(IntegralwallDialog.this));
    }

    @Override
    protected void onRetry() {
        loadSession();
    }

    /**
     * A dismissed wall is never shown again (each showIntegralwallDialog builds a new one), so it
     * stops hearing of downloads here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AdDownloadManager.getInstance(getContext()).removeListener(updateListener);
    }

    @Override
    public void applyWindowSize() {
        super.applyWindowSize();
        // Reloads only when a refresh was requested and the account manager reports a login; the
        // flag is cleared either way, so a later call without a new request does nothing.
        if (needRefresh && SapiAccountManager.getInstance().isLogin()) {
            loadSession();
        }
        needRefresh = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back walks the web history unless the current page is the wall's index page; on that
        // page, or with no history, the dialog's normal key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()
                && !webView
                .getUrl()
                .contains("http://203.0.113.10:8080/baibao/index.jsp?")) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
