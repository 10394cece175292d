/*
 * Decides for HttpClient whether a failed request is tried again, and waits one second before each
 * retry.
 */
package com.baidu.CPL.dialog;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class RetryHandler implements HttpRequestRetryHandler {
    private static HashSet<Class<?>> retryableExceptions = new HashSet<Class<?>>();
    private static HashSet<Class<?>> nonRetryableExceptions = new HashSet<Class<?>>();
    private final int maxRetries;

    static {
        retryableExceptions.add(NoHttpResponseException.class);
        retryableExceptions.add(UnknownHostException.class);
        retryableExceptions.add(SocketException.class);
        retryableExceptions.add(SocketTimeoutException.class);

        nonRetryableExceptions.add(InterruptedIOException.class);
        nonRetryableExceptions.add(SSLHandshakeException.class);
    }

    public RetryHandler(final int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean retry = true;

        final Boolean b = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
        final boolean sent = (b != null && b.booleanValue());

        // Order matters: the attempt limit wins first, then the non-retryable set, then the
        // retryable set; any other exception retries only if the request was not yet sent. With
        // maxRetries 5, the sixth failed attempt stops.
        if (executionCount > this.maxRetries) {
            retry = false;
        } else if (nonRetryableExceptions.contains(exception.getClass())) {
            retry = false;
        } else if (retryableExceptions.contains(exception.getClass())) {
            retry = true;
        } else if (!sent) {
            retry = true;
        }

        if (retry) {
            final HttpUriRequest currentReq = (HttpUriRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
            // Whatever the earlier checks decided, POST requests and requests missing from the
            // context are not retried.
            retry = currentReq == null ? false : !"POST".equals(currentReq.getMethod());
        }

        if (retry) {
            // Blocks the calling thread for one second before the next attempt.
            SystemClock.sleep(1000);
        } else {
            exception.printStackTrace();
        }

        return retry;
    }

}
