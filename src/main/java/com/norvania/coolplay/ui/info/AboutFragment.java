/*
 * Shows an info page inside a SlicedNoodlesLayout: a version label read from the package manager
 * and a WebView loading a fixed page. onCreate reads the version name before onCreateView fills
 * the label. onCreateView also records a page view, keeps the stack name from the arguments and
 * installs AboutSliceListener, which pops back to that stack name once the layout reports the
 * sliced state.
 */
package com.norvania.coolplay.ui.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.EventTracker;
import com.norvania.coolplay.ui.common.ActionBarFragment;
import com.norvania.views.slicenoodles.SlicedNoodlesLayout;

public class AboutFragment extends ActionBarFragment {
    /**
     * Package-private so AboutSliceListener can read it; null when the fragment has no arguments.
     */
    String stackName;
    private String versionName;
    private WebView webView;

    /**
     * Turns off zoom, wide viewport and file access, turns on JavaScript, DOM storage and
     * geolocation, and uses LOAD_NO_CACHE so each load fetches the page again; a plain
     * WebViewClient keeps followed links inside this WebView.
     */
    private void initWebView() {
        this.webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = this.webView.getSettings();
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
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new WebViewClient());
    }

    /**
     * On NameNotFoundException it prints the stack trace and returns null, and onCreateView then
     * leaves the version label as the layout defines it.
     */
    private String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventTracker.trackPageView(inflater.getContext(), "关于我们");
        Bundle args = getArguments();
        if (args != null) {
            // Callers pass the stack name under this key; the slice listener later pops back to
            // it.
            this.stackName = args.getString("com.norvania.cool.fragment.stackName");
        }
        // Inflated with a null parent, so no container layout params are applied to the root.
        SlicedNoodlesLayout layout = (SlicedNoodlesLayout) inflater.inflate(R.layout.aboutus_main, null);
        TextView versionNameView = (TextView) layout.findViewById(R.id.version_name);
        // Shown only when a version name was found: "3.1" becomes "V3.1".
        if (!TextUtils.isEmpty(this.versionName)) {
            versionNameView.setText(String.format("V%s", new Object[]{this.versionName}));
            versionNameView.setVisibility(View.VISIBLE);
        }
        this.webView = (WebView) layout.findViewById(R.id.web);
        initWebView();
        this.webView.loadUrl("http://appsite.example/about.html");
        // The listener holds this fragment so it can read stackName when the layout is sliced.
        layout.setSliceListener(new AboutSliceListener(this));
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.versionName = getVersionName(getActivity());
    }
}
