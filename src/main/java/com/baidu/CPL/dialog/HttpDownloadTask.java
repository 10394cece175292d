/*
 * Runs one HTTP download on an AsyncTask. doInBackground reads a DownloadRequest, executeWithRetry
 * sends it, resuming with a Range header from the partial file's length when ranges are supported,
 * and handleResponse checks status, total length and free space before ResponseWriter writes the
 * body. Every outcome travels through publishProgress as a status code plus a context, and
 * onProgressUpdate maps it to a DownloadCallback method on the UI thread. cancel() sets a flag
 * checked between steps and tells the writer to stop. downloadedBytes first holds the resume
 * offset, then the byte count at the last progress report.
 */
package com.baidu.CPL.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

public class HttpDownloadTask<T> extends AsyncTask<Object, Object, Object> implements ProgressListener {
    private final AbstractHttpClient client;
    private final HttpContext httpContext;
    private final DownloadCallback<T> callback;
    private final ResponseWriter writer = new ResponseWriter();
    /**
     * Copied from the request; it enables Range resume and the mapping of status 416 to an
     * over-range error.
     */
    private boolean supportsRange;
    private boolean wifiOnly;
    /**
     * Set by cancel(); separate from AsyncTask's own isCancelled(), and both are checked.
     */
    private boolean cancelled;
    private int retryCount = 0;
    /**
     * Also reused by onProgress as the byte count at the previous report, for speed.
     */
    private long downloadedBytes = 0; // Used in the case of resuming an
    // interrupted HTTP download
    private String url = null;
    private String filePath = null;
    /**
     * Uptime of the last progress report, reset just before writing starts.
     */
    private long lastProgressTime;

    public HttpDownloadTask(AbstractHttpClient client, HttpContext httpContext, DownloadCallback<T> callback, String url) {
        super();
        this.client = client;
        this.httpContext = httpContext;
        this.callback = callback;
        this.url = url;
    }

    /**
     * With a Content-Range header the total is the number after the last slash, e.g. "bytes
     * 500-999/1000" gives 1000. Otherwise it is the entity length plus the bytes already on disk,
     * e.g. 500 + 500 = 1000. An unknown length of -1 with nothing resumed gives -1 and throws.
     */
    private long resolveTotalLength(HttpResponse response) throws DownloadException {
        long totalLength;
        final Header[] contentRanges = response.getHeaders("Content-Range");
        if (contentRanges != null && contentRanges.length > 0) {
            String contentRange = contentRanges[0].getValue();
            totalLength = Long.valueOf(contentRange.substring(contentRange.lastIndexOf("/") + 1));
        } else {
            totalLength = response.getEntity().getContentLength() + downloadedBytes;
        }

        if (totalLength == -1) {
            throw new DownloadException(ErrorCode.ERROR_FILE_POSITION_OVER_RANGE, response.getStatusLine()
                    .getStatusCode());
        }
        return totalLength;
    }

    /**
     * Failures are reported as publishProgress status 3 rather than thrown; only IOExceptions from
     * reading or writing reach the retry loop.
     */
    private void handleResponse(Context context, HttpResponse response) throws IOException {
        if (cancelled) {
            publishProgress(3, context, new DownloadException(ErrorCode.USER_SOTP, 0));
            return;
        }

        DownloadLog.log("[start handleResponse] " + url);
        final StatusLine status = response.getStatusLine();
        // Any status of 300 or above fails; 416 becomes an over-range error only when range resume
        // is on.
        if (status.getStatusCode() >= 300) {
            DownloadException ex = new DownloadException(ErrorCode.ERROR_SERVICE, status.getStatusCode());
            if (status.getStatusCode() == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE && supportsRange) {
                ex = new DownloadException(ErrorCode.ERROR_FILE_POSITION_OVER_RANGE, status.getStatusCode());
            }
            publishProgress(3, context, ex);
        } else {
            try {
                final HttpEntity entity = response.getEntity();
                long totalLength = resolveTotalLength(response);

                if (entity != null) {
                    // Compares the response's own content length, which on resume is just the
                    // remaining bytes, with free space; an unknown length of -1 passes.
                    ensureEnoughSpace(entity);
                    // Starting the clock here makes the first speed sample measure only the
                    // writing time.
                    lastProgressTime = SystemClock.uptimeMillis();
                    // The writer calls onProgress on this task while it writes; the cast to T is
                    // unchecked.
                    T result = (T) writer.handleEntity(entity, this, filePath, supportsRange, context);
                    // Status 4 carries the result and the total length on to onFileDownloaded.
                    publishProgress(4, context, result, totalLength);
                }
            } catch (DownloadException e) {
                publishProgress(3, context, e);
            }
        }
    }

    /**
     * Repeats the request until it succeeds, cancel() is called, the host cannot be resolved, or
     * the retry handler refuses.
     * retryCount keeps counting across loops, so the handler's limit applies to the whole task.
     */
    private void executeWithRetry(Context context, HttpUriRequest request) throws DownloadException {
        // When the client is built by HttpDownloader this is a RetryHandler with maxRetries 5.
        final HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
        boolean retry = true;
        DownloadException ex = null;
        while (retry && !cancelled) {
            // Checked on every pass, so losing Wi-Fi between attempts ends the task with the
            // Wi-Fi-only error.
            if (wifiOnly && !NetworkUtil.isWifiConnected(context)) {
                throw new DownloadException(ErrorCode.ERROR_ONLY_WIFI, 0);
            }

            if (supportsRange) {
                if (filePath != null) {
                    final File file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        // The partial file's size is read again on each pass, so bytes written by
                        // a failed attempt are skipped on the next one; e.g. a 4096-byte file
                        // sends "bytes=4096-".
                        downloadedBytes = file.length();
                    }
                    if (downloadedBytes > 0) {
                        request.setHeader("RANGE", "bytes=" + downloadedBytes + "-");
                    }
                }

            }

            try {
                // Uses AsyncTask's own cancel state, which is separate from the flag set by
                // cancel().
                if (!isCancelled()) {
                    final HttpResponse response = client.execute(request, httpContext);
                    if (!isCancelled())
                        handleResponse(context, response);
                }
                // Returning here ends the loop whether the response succeeded or failed, since
                // handleResponse reports its own outcome.
                return;
            } catch (final UnknownHostException e) {
                // The client has already retried the lookup; the task fails with this error.
                retry = false;
                ex = new DownloadException(ErrorCode.ERROR_SERVICE, 0);
            } catch (final IOException e) {
                DownloadLog.log("[on retry] " + e + " " + url);
                // ++retryCount counts every failed attempt of this task; the network check only
                // chooses which error is thrown if retrying stops.
                retry = retryHandler.retryRequest(e, ++retryCount, httpContext);
                if (NetworkUtil.isNetworkAvailable(context)) {
                    ex = new DownloadException(ErrorCode.ERROR_IOEXCEPTION, 0);
                } else {
                    ex = new DownloadException(ErrorCode.ERROR_NETWORK_DISCONNECTED, 0);
                }
            } catch (final NullPointerException e) {
                // Other failures are wrapped as IOExceptions so the retry handler can judge them;
                // they leave ex as it was, so if only these occur the task ends with
                // ERROR_UNKNOWN.
                final IOException ioe = new IOException("NPE in HttpClient" + e.getMessage());
                retry = retryHandler.retryRequest(ioe, ++retryCount, httpContext);
            } catch (final Exception e) {
                final IOException ioe = new IOException("Exception" + e.getMessage());
                retry = retryHandler.retryRequest(ioe, ++retryCount, httpContext);
            }
        }

        // Also reached when cancelled turns true between attempts, in which case the last error
        // seen is thrown.
        if (ex != null) {
            throw ex;
        } else {
            throw new DownloadException(ErrorCode.ERROR_UNKNOWN, 0);
        }
    }

    private void ensureEnoughSpace(HttpEntity entity) throws DownloadException {
        final long contentLength = entity.getContentLength();
        final long available = getAvailableSpace();
        if (contentLength > available) {
            throw new DownloadException(ErrorCode.ERROR_NOT_ENOUGH_SPACE, 0);
        }
    }

    /**
     * Measures external storage when it is mounted, otherwise the data partition; free space is
     * available blocks times block size.
     */
    private long getAvailableSpace() {
        final String sDCardStatus = Environment.getExternalStorageState();
        // Whether sdcard is available?
        if (sDCardStatus.equals(Environment.MEDIA_MOUNTED)) {
            return getExternalAvailableBytes();
        } else {
            final File path = Environment.getDataDirectory();
            final StatFs stat = new StatFs(path.getPath());
            final long blockSize = stat.getBlockSize();
            final long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        }
    }

    private long getExternalAvailableBytes() {
        final String path = Environment.getExternalStorageDirectory().toString();
        try {
            final StatFs stat = new StatFs(path);
            final long blockSize = stat.getBlockSize();
            final long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } catch (RuntimeException ex) {
            // A failing StatFs counts as zero bytes free, so any download with a known positive
            // length is refused.
            return 0;
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // When params or its first element is null, nothing is published and the callback never
        // hears from this task.
        if (params != null && params[0] != null) {
            DownloadRequest req = (DownloadRequest) params[0];
            filePath = req.filePath;
            supportsRange = req.supportsRange;
            try {
                // Status 1 triggers onDownloadStarted before the request goes out.
                publishProgress(1, req.context);
                executeWithRetry(req.context, req.request);
            } catch (DownloadException exception) {
                publishProgress(3, req.context, exception);
            }
        }
        return null;
    }

    @Override
    public void onProgress(Context context, long totalSize, long downloadedSize, boolean finished) {
        if (callback != null && callback.isProgressEnabled()) {
            if (finished) {
                publishProgress(2, context, totalSize, downloadedSize, 0, 0);
            } else {
                long now = SystemClock.uptimeMillis();
                long escapedTime = now - lastProgressTime;
                // Throttled to at most one report per callback interval, in milliseconds.
                if (escapedTime >= callback.getProgressInterval()) { // notify the change
                    lastProgressTime = now;
                    // Speed is the bytes since the last report divided by whole elapsed seconds;
                    // e.g. 200000 bytes over 2500 ms divides by 2, giving 100000 bytes per second.
                    float speed = (float) (downloadedSize - downloadedBytes) / (escapedTime / 1000);
                    downloadedBytes = downloadedSize;
                    // Remaining time is bytes left divided by speed, in milliseconds; e.g. 300000
                    // bytes left at 100000 per second gives 3000.
                    final long remainingMillis = (long) (((totalSize - downloadedSize) / speed) * 1000);
                    publishProgress(2, context, totalSize, downloadedSize, speed,
                            remainingMillis);
                }
            }
        }
    }

    // status codes: 1 start, 2 progress, 3 failure, 4 success
    @Override
    protected void onProgressUpdate(Object... values) {
        // values[0] is the status code and values[1] the Context; the later slots depend on the
        // code, as set by the publishProgress calls above.
        int status = Integer.valueOf(String.valueOf(values[0]));
        Context context = (Context) values[1];
        switch (status) {
        case 1:
            if (callback != null) {
                callback.onDownloadStarted(context, this, url, filePath);
            }
            break;
        case 2:
            if (callback != null) {
                // Slots 2 to 5 are total, downloaded, speed and remaining time, parsed back from
                // their string forms so that both the int zeros and the longs work.
                callback.onProgress(context, this, url, Long.valueOf(String.valueOf(values[2])),
                        Long.valueOf(String.valueOf(values[3])), Float.valueOf(String.valueOf(values[4])),
                        Long.valueOf(String.valueOf(values[5])));
            }
            break;
        case 3:
            if (callback != null) {
                callback.onFailure(context, this, url, (Throwable) values[2]);
            }
            break;
        case 4:
            if (callback != null) {
                callback.onFileDownloaded(context, this, url, (T) values[2], Long.valueOf(String.valueOf(values[3])));
            }
            break;
        }
        super.onProgressUpdate(values);
    }

    /**
     * Does not cancel the AsyncTask itself; the flag stops further attempts and the writer is told
     * to stop mid-stream.
     */
    public void cancel() {
        cancelled = true;
        writer.setStop(true);
    }
}
