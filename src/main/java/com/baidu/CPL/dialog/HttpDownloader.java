/*
 * Builds one shared HttpClient with pooled thread-safe connections, 10-second timeouts,
 * proxy-aware routing, request and response interceptors and a five-retry handler, then runs each
 * download as an HttpDownloadTask on its own fixed thread pool. download() builds a GET URL with
 * an optional query string, hands the task a DownloadRequest and returns the task so the caller
 * can cancel it. Every task shares the client and a single synchronized HttpContext.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

import java.io.File;
import java.net.ProxySelector;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpDownloader {
    private final DefaultHttpClient httpClient;
    private final HttpContext httpContext;
    private int maxConnectionsPerRoute = 10;
    private int timeoutMillis = 10000;
    private int maxRetries = 5;
    private int threadPoolSize = 3;
    private String charset = "utf-8";
    /**
     * Field initializers run in order, so threadPoolSize is already 3 here, and the static
     * threadFactory was set when the class loaded.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(threadPoolSize, threadFactory);
    final Map<String, String> headers;
    private static final ThreadFactory threadFactory = new ThreadFactoryImpl();

    public HttpDownloader() {
        final BasicHttpParams params = new BasicHttpParams();

        // This value bounds the wait for a pooled connection; the socket and connect timeouts
        // below use the same 10 seconds.
        ConnManagerParams.setTimeout(params, timeoutMillis);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(maxConnectionsPerRoute));
        // Ten connections per route and ten in total, shared by all downloads.
        ConnManagerParams.setMaxTotalConnections(params, 10);

        HttpConnectionParams.setSoTimeout(params, timeoutMillis);
        HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        final ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

        // SyncBasicHttpContext is used because tasks on several pool threads share this one
        // context, and RetryHandler reads request state from it.
        httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        httpClient = new DefaultHttpClient(cm, params);
        // Routes follow the JVM's default ProxySelector.
        httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(schemeRegistry, ProxySelector.getDefault()));
        httpClient.addRequestInterceptor(new RequestInterceptor(this));
        httpClient.addResponseInterceptor(new ResponseInterceptor(this));
        // HttpDownloadTask reads this handler back from the client for its own retry loop as well.
        httpClient.setHttpRequestRetryHandler(new RetryHandler(maxRetries));
        // Allows redirects that revisit a URL seen earlier in the same chain.
        httpClient.getParams().setParameter("http.protocol.allow-circular-redirects", true);

        headers = new HashMap<String, String>();
    }

    /**
     * Each call starts a new task on the pool; the callback receives the original url, not the one
     * with the query string.
     */
    public synchronized HttpDownloadTask<File> download(Context context, String url, QueryParams params, String filePath,
                                                     boolean supportsRange, DownloadCallback<File> callback) {
        final HttpGet request = new HttpGet(buildUrl(url, params));
        HttpDownloadTask<File> task = new HttpDownloadTask<File>(httpClient, httpContext, callback, url);
        task.executeOnExecutor(executor, new DownloadRequest(context, request, filePath, supportsRange));
        return task;
    }

    public HttpDownloadTask<File> download(Context context, String url, String filePath, boolean supportsRange,
                                        DownloadCallback<File> callback) {
        return download(context, url, null, filePath, supportsRange, callback);
    }

    public String buildUrl(String url, QueryParams params) {
        if (params != null) {
            final String paramString = params.getParamString();
            url = new StringBuilder(String.valueOf(url)).append("?").append(paramString).toString();
        }
        return url;
    }

    /**
     * shutdown lets queued and running downloads finish on the old pool while new downloads go to
     * the new one.
     */
    public void setThreadPoolSize(int threadPoolSize) {
        executor.shutdown();
        this.threadPoolSize = threadPoolSize;
        executor = Executors.newFixedThreadPool(threadPoolSize, threadFactory);
    }
}
