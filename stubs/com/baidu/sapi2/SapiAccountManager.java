/*
 * Stands in for the Baidu account SDK's SapiAccountManager (com.baidu.sapi2), which cannot be had:
 * a plain local sign-in. The session lives in memory; SapiWebView's local login form signs in,
 * logout() signs out. The BDUSS token is "<uid>-<random>", so the points shop stand-in finds the
 * user from its cookie. Only the members the app and the integral-wall SDK call.
 */
package com.baidu.sapi2;

import java.util.UUID;

public class SapiAccountManager {

    private static SapiAccountManager instance;

    private SapiAccount session;

    public static synchronized SapiAccountManager getInstance() {
        if (instance == null) {
            instance = new SapiAccountManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return session != null;
    }

    /** The signed-in account, or null when nobody is signed in. */
    public SapiAccount getSession() {
        return session;
    }

    /** One field of the session by its key ("uid", "displayname", "bduss"), or null. */
    public String getSession(String key) {
        SapiAccount account = session;
        if (account == null) {
            return null;
        } else if ("uid".equals(key)) {
            return account.uid;
        } else if ("displayname".equals(key)) {
            return account.displayname;
        } else if ("bduss".equals(key)) {
            return account.bduss;
        }
        return null;
    }

    public void logout() {
        session = null;
    }

    void login(String name) {
        SapiAccount account = new SapiAccount();
        account.username = name;
        account.displayname = name;
        account.uid = String.valueOf(name.hashCode() & 0x7fffffff);
        account.bduss = account.uid + "-" + UUID.randomUUID();
        session = account;
    }
}
