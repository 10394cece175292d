/*
 * Stands in for the Baidu account SDK's AuthorizationListener: the result of a sign-in on
 * SapiWebView.
 */
package com.baidu.sapi2.shell.listener;

public abstract class AuthorizationListener {

    public abstract void onSuccess();

    public abstract void onFailed(int resultCode, String resultMsg);
}
