/*
 * Checked exception that HttpRequester.request throws when no network reports connected, before
 * anything is sent.
 */
package com.baidu.CPL.dialog;

public class NetworkDisconnectedException extends Exception {

    private static final long serialVersionUID = 1L;

    public NetworkDisconnectedException(String message) {
        super(message);
    }
}
