/*
 * Stands in for the Baidu account SDK's session object (returned by SapiAccountManager.getSession()):
 * the fields the app and the integral-wall SDK read.
 */
package com.baidu.sapi2;

public class SapiAccount {

    public String uid;

    public String username;

    public String displayname;

    public String bduss;
}
