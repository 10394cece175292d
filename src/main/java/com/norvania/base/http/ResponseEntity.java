/*
 * Base response type: HttpEngine sets the status code and raw body bytes, and subclasses turn the
 * body into their result.
 */
package com.norvania.base.http;

import com.norvania.base.http.error.ResponseParseException;

/**
 * 响应：HttpEngine 填入状态码与响应体，状态码为 200 时调用 parse()。
 */
public abstract class ResponseEntity {

    protected byte[] body;
    int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public abstract void parse() throws ResponseParseException;

    public abstract Object getResult();
}
