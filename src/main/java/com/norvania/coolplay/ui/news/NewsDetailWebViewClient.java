/*
 * Reveals the related-items title and list when the article page finishes, so they appear only
 * below rendered content.
 */
package com.norvania.coolplay.ui.news;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvania.coolplay.R;

class NewsDetailWebViewClient extends WebViewClient {

    final NewsDetailActivity activity;

    NewsDetailWebViewClient(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        activity.findViewById(R.id.relate_title_view).setVisibility(View.VISIBLE);
        activity.relateGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Stops the current load and returns false, which lets the WebView load url itself.
        view.stopLoading();
        return false;
    }
}
