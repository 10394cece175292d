/*
 * Receives asynchronous outcomes; exactly one method fires per request.
 */
package com.norvania.base.http;

/**
 * 异步请求的回调，在主线程调用。
 */
public interface ResponseListener {

    void onResponse(RequestEntity request, ResponseEntity response);

    void onError(Exception e);
}
