/*
 * Image-loader callback for screenshot pages. Only a completed load does anything; started,
 * cancelled and failed loads are ignored. A landscape bitmap is rotated 90 degrees through
 * AppUtils before it is set on the page's ImageView.
 */
package com.norvania.coolplay.ui.detail;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norvania.coolplay.install.AppUtils;

class ScreenshotLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ScreenshotPagerAdapter adapter;

    ScreenshotLoadListener(ScreenshotPagerAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    /**
     * The view must be the ImageView that displayImage was given, because it is cast without a
     * check.
     */
    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A null bitmap leaves the view as it was.
        if (bitmap == null) {
            return;
        }
        Bitmap shownBitmap = bitmap;
        // Only landscape images, wider than tall, go through rotateBitmap. Portrait and square
        // images are shown unchanged.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            // 横屏
            shownBitmap = AppUtils.rotateBitmap(bitmap, 90);
        }
        ((ImageView) view).setImageBitmap(shownBitmap);
    }
}
