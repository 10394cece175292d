/*
 * Immutable bundle for an HttpDownloadTask: the context, the prepared Apache request, the target
 * path and the range flag, all set once in the constructor.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * What an HttpDownloadTask fetches and where it writes it.
 */
public class DownloadRequest {

    public final Context context;
    public final HttpUriRequest request;
    public final String filePath;
    public final boolean supportsRange;

    public DownloadRequest(Context context, HttpUriRequest request, String filePath, boolean supportsRange) {
        this.context = context;
        this.request = request;
        this.filePath = filePath;
        this.supportsRange = supportsRange;
    }
}
