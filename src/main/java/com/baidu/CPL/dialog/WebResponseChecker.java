/*
 * Checks a page's HTTP status in the background for the shop dialog. Each submitted URL receives a
 * HEAD request, and any answer other than 200 makes the dialog show its failure view.
 * runInBackground returns the status code, and onResult compares a status code with 200.
 */
package com.baidu.CPL.dialog;

import android.webkit.WebView;

import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

public class WebResponseChecker extends AbstractTaskQueue {

    final ShopDialog shopDialog;

    WebView webView;


    public WebResponseChecker(ShopDialog shopDialog, WebView webView) {
        this.shopDialog = shopDialog;
        this.webView = webView;
    }

    /**
     * Returns -1 when the request fails for any reason, so network errors also count as not OK. A
     * new client is built for each call and shut down in finally, which releases its connections
     * even after a failure.
     */
    private int getResponseStatus(String url) {
        DebugLog.debug("getWebResponseStatus", "getWebResponseStatus run");
        int status = -1;
        HttpClient httpClient = null;
        try {
            HttpHead head = new HttpHead(url);
            httpClient = new DefaultHttpClient();
            ((DefaultHttpClient) httpClient).setRoutePlanner(new ProxySelectorRoutePlanner(
                    httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
            // HEAD fetches only the status line and headers, not the page body.
            HttpResponse httpResponse = httpClient.execute(head);
            status = httpResponse.getStatusLine().getStatusCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        DebugLog.debug("getWebResponseStatus", "status=" + status);
        return status;
    }

    @Override
    public Object runInBackground(Object... params) {
        DebugLog.debug("CheckWebViewResponse", "doInBackground----String.valueOf(params[0])=" + params[0]);
        // String.valueOf turns a null parameter into the text "null"; a request to that fails and
        // gives -1.
        return getResponseStatus(String.valueOf(params[0]));
    }

    @Override
    public void onResult(Object result, String taskId) {
        // The result is unboxed as an Integer. Example: 404 or the -1 failure value shows the
        // failure view, while 200 does nothing.
        if ((Integer)result != HttpStatus.SC_OK) {
            shopDialog.showLoadFailed();
        }
        super.onResult(result, taskId);
    }
}
