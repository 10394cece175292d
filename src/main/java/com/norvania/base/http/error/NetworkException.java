/*
 * HttpException with fixed code -2, thrown before connecting.
 */
package com.norvania.base.http.error;

/**
 * 没有可用的网络。
 */
public class NetworkException extends HttpException {

    public NetworkException(String message) {
        super(-2, message);
    }
}
