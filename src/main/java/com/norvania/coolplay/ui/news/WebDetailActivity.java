/*
 * Shows a web page in a WebView. start packs a title and URL into extras, and onCreate sets up the
 * WebView and loads the URL only when it is non-empty. The title goes to the action bar either
 * way. Back steps through the WebView's history before leaving, and onDestroy blanks and destroys
 * the WebView if one was created.
 */
package com.norvania.coolplay.ui.news;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.common.SlicedNoodlesActivity;
import com.norvania.coolplay.view.actionbar.NormalActionBar;

public class WebDetailActivity extends SlicedNoodlesActivity {

    private WebView webView;

    public static void start(Context context, String name, String url) {
        Bundle extras = new Bundle();
        // These keys must match the ones onCreate reads.
        extras.putString("BUNDLE_NAME", name);
        extras.putString("BUNDLE_URL", url);
        startActivityThrottled(context, WebDetailActivity.class, extras);
    }

    private void setupWebView() {
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setSaveFormData(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用数据库
        settings.setDomStorageEnabled(true);
        // 启用地理定位
        settings.setGeolocationEnabled(true);
        // 加载图片
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_web_detail;
    }

    @Override
    public void onBackPressed() {
        // Without a WebView, or with no history left, back behaves as usual.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String url = getIntent().getStringExtra("BUNDLE_URL");
        String name = getIntent().getStringExtra("BUNDLE_NAME");
        // With an empty URL no WebView is configured, and the page area stays as inflated.
        if (!TextUtils.isEmpty(url)) {
            webView = (WebView) findViewById(R.id.webView);
            setupWebView();
            webView.loadUrl(url);
        }
        NormalActionBar actionBar = (NormalActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(name);
    }

    @Override
    protected void onDestroy() {
        // the web view is only set up when a URL was given
        if (webView != null) {
            webView.stopLoading();
            webView.loadDataWithBaseURL("http://play.91.com", "", "text/html",
                    "UTF_8", "http://play.91.com");
            // destroy comes last, after the blank page, since the WebView cannot be used
            // afterwards.
            webView.destroy();
        }
        super.onDestroy();
    }

}
