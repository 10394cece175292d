/*
 * Sends HTTP requests through HttpClientWrapper and returns the reply as a ResponseData. request
 * first checks that some network is connected. doRequest then builds a POST or GET, sends it with
 * the stored timeout, and records the status code and all headers; for status 200 it also stores
 * the body and asks the object to parse it. One instance holds the timeout and the fallback
 * response class, so a setTimeout from one caller affects every later request.
 */
package com.baidu.CPL.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class HttpRequester {

    private int retryCount = 3;

    private int timeout;

    /**
     * Fallback type that doRequest instantiates when a call passes no response type.
     */
    private Class<? extends ResponseData> responseClass;

    private String cookie = "";

    private static HttpRequester sInstance;

    /**
     * Returns the first connected network, or null when none is connected or context is null.
     * request treats null as disconnected.
     */
    private NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo networkInfo = null;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] results = cm.getAllNetworkInfo();
            for (NetworkInfo info : results) {
                if (info.isConnected()) {
                    networkInfo = info;
                    break;
                }
            }
        }
        return networkInfo;
    }

    private HttpRequester() {

    }

    /**
     * Creates the instance lazily; synchronized so two threads calling at once cannot each create
     * one.
     */
    public static synchronized HttpRequester getInstance() {
        if (sInstance == null) {
            sInstance = new HttpRequester();
        }
        return sInstance;
    }

    /**
     * The result object is created by reflection, so a subclass passed as responseType gets its
     * own parseBody run on the body.
     */
    private ResponseData doRequest(String url, RequestParams params,
            String method, RequestListener listener, Class<? extends ResponseData> responseType)
            throws IOException, ResponseException {
        HttpUriRequest request = null;
        HttpResponse response = null;
        HttpClientWrapper client = null;

        ResponseData result = null;

        try {
            
            // newInstance needs an accessible no-argument constructor. If it fails, the exception
            // is printed and result stays null.
            if (responseType != null) {
                result = responseType.newInstance();
            } else if (responseClass != null) {
                result = responseClass.newInstance();
            } else {
                ErrorReporter.logWarning(this, "responseClass is null");
                result = new ResponseData();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        try {
            // For POST the entity from params is attached only if present. GET ignores the entity,
            // and both apply the headers from params when that list is not null.
            if ("POST".equals(method)) {
                request = new HttpPost(url);
                HttpEntity entity = params.getEntity();
                if (entity != null) {
                       ((HttpPost) request).setEntity(entity);
                }
            } else if ("GET".equals(method)) {
                request = new HttpGet(url);
            }

            client = HttpClientWrapper.createClient(timeout);
            if (params.getHeaders() != null) {
                for (Header header : params.getHeaders()) {
                    request.setHeader(header);
                }
            }

            response = client.execute(request);
            if (response != null && listener != null) {
                listener.onResponseReceived();
            }
            // Status and headers are recorded for every response, not only 200, so callers can
            // inspect a failed reply. Only a 200 gets a body and a parseBody call, and a
            // ResponseException from parseBody propagates to the caller.
            int statusCode = response.getStatusLine().getStatusCode();
            result.setStatusCode(statusCode);

            for (Header header : response.getAllHeaders()) {
                result.addHeader(header.getName(), header.getValue());
            }

            if (statusCode == HttpStatus.SC_OK) { 
                result.setBody(EntityUtils.toByteArray(response.getEntity()));

                result.parseBody(); 

                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                // A non-200 status is only logged and no exception is thrown, so the returned
                // object has a status code and a null body.
                ErrorReporter.logError(this, "server error: statusCode=",
                        statusCode);
            }
        } finally {
            // Runs on every path, after EntityUtils has already read the whole body into memory,
            // so nothing is read from the connection after this method returns.
            if (request != null) {
                request.abort();
            }

            if (client != null) {
                client.release();
            }
        }

        return result;
    }


    /**
     * Same as request with the method fixed to POST.
     */
    public ResponseData post(Context context, String url,
            RequestParams params, Class<? extends ResponseData> responseType) throws NetworkDisconnectedException,
            ResponseException, IOException {
        return request(context, url, params, "POST", responseType);
    }

    public ResponseData request(Context context, String url, RequestParams params,
            String method, Class<? extends ResponseData> responseType) throws NetworkDisconnectedException,
            ResponseException, IOException { 
        // Checked before any connection is made. It only shows that some network reports
        // connected, not that the server answers.
        if (getActiveNetworkInfo(context) == null) {
            throw new NetworkDisconnectedException("Network Disconnected!");
        }

        // No RequestListener is passed on this path, so onResponseReceived and onSuccess are not
        // called here.
        return doRequest(url, params, method, null, responseType);
    }
    
    /**
     * Stored on the single instance and read by every later doRequest when it creates the client.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
