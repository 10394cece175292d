/*
 * Singleton that runs HTTP requests over HttpURLConnection and fills a caller-chosen
 * ResponseEntity subclass. The asynchronous request runs the blocking request on a shared pool of
 * four threads and posts the outcome to the main looper. The blocking request works in order: it
 * checks the network, creates the response object, sends the body as a POST when there is one, and
 * reads the whole reply. It calls parse() only for status 200.
 */
package com.norvania.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.CPL.dialog.NetworkUtil;
import com.norvania.base.http.error.HttpException;
import com.norvania.base.http.error.NetworkException;
import com.norvania.base.http.error.ResponseParseException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP 请求（HttpURLConnection）：有请求体时 POST，否则 GET。异步请求在主线程回调。
 */
public class HttpEngine {

    /**
     * Created eagerly, so every caller shares the same pool and main-thread handler.
     */
    private static final HttpEngine INSTANCE = new HttpEngine();

    /**
     * At most four requests run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private Handler mainHandler;

    public static HttpEngine getInstance() {
        return INSTANCE;
    }

    public void request(final Context context, final String url, final RequestEntity entity,
                        final Class<? extends ResponseEntity> cls, final ResponseListener listener) {
        // Fetched before the task is queued, so the handler exists before any worker posts to it.
        final Handler handler = mainHandler();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                ResponseEntity response = null;
                Exception error = null;
                try {
                    response = request(context, url, entity, cls);
                    // A reply that is not 200 is reported as an error even though it was read. For
                    // example, a 404 becomes HttpException(404, "http status 404") and the
                    // listener gets onError, not onResponse.
                    if (response.getStatusCode() != 200) {
                        error = new HttpException(response.getStatusCode(), "http status " + response.getStatusCode());
                    }
                } catch (Exception e) {
                    error = e;
                }
                final ResponseEntity r = response;
                final Exception e = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener does not stop the request; the result is simply dropped
                        // on the main thread.
                        if (listener == null) return;
                        if (e != null) {
                            listener.onError(e);
                        } else {
                            // The original RequestEntity is handed back so the caller can tell
                            // which request this answers.
                            listener.onResponse(entity, r);
                        }
                    }
                });
            }
        });
    }

    public <T extends ResponseEntity> T request(Context context, String url, RequestEntity entity, Class<T> cls)
            throws HttpException, ResponseParseException, IOException {
        // Passing a null context skips the network check and goes straight to connecting.
        if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
            throw new NetworkException("network unavailable");
        }
        T response;
        try {
            // The response class needs an accessible no-arg constructor; any failure to create it
            // is reported as ResponseParseException.
            response = cls.newInstance();
        } catch (Exception e) {
            throw new ResponseParseException(e.toString());
        }
        HttpEntity body = entity == null ? null : entity.getEntity();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Without a body the connection keeps its default method, GET.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                Header type = body.getContentType();
                if (type != null) conn.setRequestProperty("Content-Type", type.getValue());
                OutputStream out = conn.getOutputStream();
                body.writeTo(out);
                out.close();
            }
            response.statusCode = conn.getResponseCode();
            // For status 400 and above, getInputStream would throw, so the error stream is read
            // instead. That stream may be null, in which case readAll returns an empty body.
            InputStream in = response.statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response.body = readAll(in);
        } finally {
            // Runs even when writing or reading throws, so the connection is always released.
            conn.disconnect();
        }
        // Other success codes such as 204 return the raw body without calling parse().
        if (response.statusCode == 200) {
            response.parse();
        }
        return response;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream yields an empty array rather than an exception.
        if (in == null) return out.toByteArray();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * Synchronized so that concurrent first calls create only one handler.
     */
    private synchronized Handler mainHandler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }
}
