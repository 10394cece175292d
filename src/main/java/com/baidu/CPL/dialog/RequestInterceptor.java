/*
 * Apache request interceptor that copies the downloader's header map onto every outgoing request.
 */
package com.baidu.CPL.dialog;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Adds the downloader's headers to each request.
 */
class RequestInterceptor implements HttpRequestInterceptor {

    private final HttpDownloader downloader;

    RequestInterceptor(HttpDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        // The map is read on every request, so headers changed later apply to the next request;
        // addHeader adds beside any header of the same name rather than replacing it.
        for (Map.Entry<String, String> header : downloader.headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
    }
}
