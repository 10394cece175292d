/*
 * Resizes a LoadingDialog's window when the system broadcasts a configuration change such as a
 * rotation. Width and height are recomputed from the current screen size. A window whose width is
 * MATCH_PARENT already follows the screen, so it is left as it is.
 */
package com.baidu.CPL.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

class ConfigChangeReceiver extends BroadcastReceiver {

    final LoadingDialog dialog;

    ConfigChangeReceiver(LoadingDialog loadingDialog) {
        this.dialog = loadingDialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        if (lp.width == WindowManager.LayoutParams.MATCH_PARENT) {
            return;
        } else {
            // The size array is computed twice, once per axis. Each call measures the screen
            // again, so both values come from the current orientation.
            lp.width = dialog.computeWindowSize()[0];
            lp.height = dialog.computeWindowSize()[1];
        }
        dialog.getWindow().setAttributes(lp);
    }
}
