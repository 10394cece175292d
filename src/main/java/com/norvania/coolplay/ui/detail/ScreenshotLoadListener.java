package com.norvania.coolplay.ui.detail;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norvania.coolplay.install.AppUtils;

class ScreenshotLoadListener implements com.b.a.b.f.a_2 {
    final ScreenshotPagerAdapter adapter;

    ScreenshotLoadListener(ScreenshotPagerAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void a(String s, View view) {

    }

    @Override
    public void b(String s, View view) {

    }

    @Override
    public void a(String s, View view, com.b.a.b.a.b failReason) {
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        // A null bitmap leaves the view as it was.
        if (bitmap == null) {
            return;
        }
        Bitmap scaledBitmap = bitmap;
        // Only landscape images, wider than tall, go through scaleBitmap. Portrait and square
        // images are shown unchanged.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            // 横屏
            scaledBitmap = AppUtils.scaleBitmap(bitmap, 90);
        }
        ((ImageView) view).setImageBitmap(scaledBitmap);
    }
}
