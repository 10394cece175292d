/*
 * Full-screen dialog that hosts the login web view. The constructor inflates the layout, finds the
 * SapiWebView, and wires four helpers that hold a reference back to this dialog: for back presses,
 * finish, authorization results and social login requests. The login page is loaded on each show,
 * not at construction.
 */
package com.baidu.CPL.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

public class LoginDialog extends LoadingDialog {

    /**
     * Package-private so LoginAuthorizationListener can forward results to it; it may be null.
     */
    AuthorizationListener authListener;

    /**
     * Read by the back and social-login helpers, so it must be set before they get events;
     * initLoginView does this in the constructor.
     */
    SapiWebView webView;

    public LoginDialog(Context context, AuthorizationListener authListener) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.authListener = authListener;

        initLoginView();

    }

    private void initLoginView() {

        // The layout and view id are resolved by name through ResourceLoader at run time.
        inflateContent(
                ResourceLoader.getLayoutId(getContext(), "layout_sapi_webview"),
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        webView = (SapiWebView) findViewById(ResourceLoader.getId(getContext(),
                "sapi_webview"));
        webView.setOnBackCallback(new LoginBackCallback(this));
        webView.setOnFinishCallback(new LoginFinishCallback(this));
        webView.setAuthorizationListener(new LoginAuthorizationListener(this));
        webView.setSocialLoginHandler(new SocialLoginHandler(this));

    }

    @Override
    public void show() {
        // Loading runs before super.show, and every call to show loads the login page again.
        webView.loadLogin();
        super.show();
    }

}
