/*
 * Copies an HTTP entity to a file in 8 KB chunks, counting from the bytes already on disk when
 * appending, and reports each chunk to a ProgressListener. Another thread can call setStop to end
 * the copy at the next chunk. Whatever was written stays in the file for a later append.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Streams a response body into a file, appending when a download resumes, and reports progress.
 */
public class ResponseWriter {

    /**
     * Volatile, so a stop set from another thread is seen by the copying loop.
     */
    private volatile boolean stop;

    public Object handleEntity(HttpEntity entity, ProgressListener listener, String filePath, boolean append,
            Context context) throws IOException, DownloadException {
        File file = new File(filePath);
        // When resuming, the existing length is the starting count: 300 bytes on disk plus a
        // content length of 700 gives a total of 1000, with progress starting at 300.
        long done = append && file.exists() ? file.length() : 0;
        long total = done + entity.getContentLength();
        InputStream in = entity.getContent();
        // append true keeps the existing bytes and writes after them; false truncates the file
        // first.
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                // Checked after each read, so the chunk just read is dropped. stop stays set until
                // setStop(false), so a reused writer stops again.
                if (stop) {
                    throw new DownloadException(ErrorCode.USER_SOTP, 0);
                }
                out.write(buffer, 0, n);
                done += n;
                listener.onProgress(context, total, done, false);
            }
            // The final report is sent even when the entity was empty.
            listener.onProgress(context, total, done, true);
        } finally {
            // Both streams are closed on success, on stop and on error alike.
            out.close();
            in.close();
        }
        return file;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
