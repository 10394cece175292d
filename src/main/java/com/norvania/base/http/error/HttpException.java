/*
 * Checked exception carrying an integer code: the HTTP status, or -2 when there is no network.
 */
package com.norvania.base.http.error;

/**
 * 请求失败，code 为错误码。
 */
public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
