/*
 * Reads the current configuration and display metrics from the context's resources; both reflect
 * the orientation at the moment of the call.
 */
package com.baidu.CPL.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen facts used to size the SDK's dialogs.
 */
public class DeviceUtil {

    public static boolean isLandscape(Context context) {
        // Only an explicit landscape orientation counts; portrait and undefined both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** {width, height} in pixels. */
    public static Integer[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels in the current orientation, so a 1080x1920 portrait screen gives {1080, 1920},
        // and {1920, 1080} once turned.
        return new Integer[] { metrics.widthPixels, metrics.heightPixels };
    }
}
