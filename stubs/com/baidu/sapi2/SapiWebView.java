/*
 * Stands in for the Baidu account SDK's SapiWebView, which cannot be had: instead of Baidu's
 * login pages it shows a local form. Submitting a non-empty name signs in through
 * SapiAccountManager and calls the AuthorizationListener's onSuccess; an empty name calls
 * onFailed. Its back and close buttons call the back and finish callbacks.
 */
package com.baidu.sapi2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.SocialType;

public class SapiWebView extends WebView {

    public interface OnBackCallback {
        void onBack();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    private static final String LOGIN_FORM = "<html><body>"
            + "<p>帐号 <input id='name'/></p>"
            + "<p><button onclick=\"sapi.login(document.getElementById('name').value)\">登录</button> "
            + "<button onclick='sapi.back()'>返回</button> <button onclick='sapi.finish()'>关闭</button></p>"
            + "</body></html>";

    private OnBackCallback backCallback;
    private OnFinishCallback finishCallback;
    private AuthorizationListener authorizationListener;

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new LoginForm(), "sapi");
    }

    public void setOnBackCallback(OnBackCallback callback) {
        backCallback = callback;
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        finishCallback = callback;
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        authorizationListener = listener;
    }

    /** Social sign-in goes through the same local form; the handler is not needed. */
    public void setSocialLoginHandler(Handler handler) {
    }

    public void loadLogin() {
        loadDataWithBaseURL(null, LOGIN_FORM, "text/html", "utf-8", null);
    }

    public void loadSocialLogin(SocialType type, boolean unused) {
        loadLogin();
    }

    /** The form's bridge; its calls arrive off the main thread and are posted to it. */
    public class LoginForm {

        @JavascriptInterface
        public void login(final String name) {
            post(new Runnable() {
                public void run() {
                    if (authorizationListener == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(name)) {
                        authorizationListener.onFailed(-1, "帐号不能为空");
                    } else {
                        SapiAccountManager.getInstance().login(name);
                        authorizationListener.onSuccess();
                    }
                }
            });
        }

        @JavascriptInterface
        public void back() {
            post(new Runnable() {
                public void run() {
                    if (backCallback != null) {
                        backCallback.onBack();
                    }
                }
            });
        }

        @JavascriptInterface
        public void finish() {
            post(new Runnable() {
                public void run() {
                    if (finishCallback != null) {
                        finishCallback.onFinish();
                    }
                }
            });
        }
    }
}
