/*
 * ResponseWriter calls it after each chunk with finished false, then once more with finished true.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

/**
 * Told how far ResponseWriter has written.
 */
public interface ProgressListener {

    void onProgress(Context context, long total, long done, boolean finished);
}
