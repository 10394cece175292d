/*
 * Apache response interceptor whose process leaves every response as it arrives; its constructor
 * keeps nothing.
 */
package com.baidu.CPL.dialog;

import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Responses are written as they come; nothing is changed on the way.
 */
class ResponseInterceptor implements HttpResponseInterceptor {

    ResponseInterceptor(HttpDownloader downloader) {
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
    }
}
