/*
 * Wraps one DefaultHttpClient whose timeouts and proxy routing are set in createClient. Callers
 * execute requests through it and then call release to shut its connection manager down.
 */
package com.baidu.CPL.dialog;

import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;

/**
 * One Apache client per request, with the given timeout; it goes through the JVM's proxy
 * settings.
 */
public class HttpClientWrapper {

    private final DefaultHttpClient client = new DefaultHttpClient();

    public static HttpClientWrapper createClient(int timeout) {
        HttpClientWrapper wrapper = new HttpClientWrapper();
        // The same value in milliseconds bounds both the connect and each read, e.g. 20000 gives
        // 20 seconds for each.
        HttpConnectionParams.setConnectionTimeout(wrapper.client.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(wrapper.client.getParams(), timeout);
        // The route planner asks the default ProxySelector for each request, so the system proxy
        // settings apply.
        wrapper.client.setRoutePlanner(new ProxySelectorRoutePlanner(
                wrapper.client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        return wrapper;
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void release() {
        // Closes every pooled connection and leaves the client unusable, so release only once the
        // response has been read.
        client.getConnectionManager().shutdown();
    }
}
