/*
 * Thrown when a response cannot be created or parsed.
 */
package com.norvania.base.http.error;

/**
 * 响应内容无法解析。
 */
public class ResponseParseException extends Exception {

    public ResponseParseException(String message) {
        super(message);
    }
}
