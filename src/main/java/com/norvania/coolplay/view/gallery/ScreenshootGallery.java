/*
 * Shows a horizontally scrolling row of screenshots centred in the layout. initViews builds a
 * HorizontalScrollView that holds a horizontal LinearLayout. setScreenshots fills that row with
 * one ScreenshotItemView per string, each with a click listener that holds the gallery, the
 * callback, the item, the full array and the index. isAtStart tells whether the row is scrolled to
 * its left edge.
 */
package com.norvania.coolplay.view.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvania.coolplay.util.DensityUtil;

public class ScreenshootGallery extends RelativeLayout {

    private HorizontalScrollView scrollView;
    private Rect bounds = new Rect();
    private LinearLayout container;

    public ScreenshootGallery(Context context) {
        super(context);
        initViews(context);
    }

    public ScreenshootGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        scrollView = new HorizontalScrollView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Container padding is 5dp left and right and 10dp top and bottom, converted to pixels for
        // the screen density.
        int pl = DensityUtil.dpToPx(context, 5.0f);
        int pt = DensityUtil.dpToPx(context, 10.0f);
        int pr = DensityUtil.dpToPx(context, 5.0f);
        int pb = DensityUtil.dpToPx(context, 10.0f);
        container.setPadding(pl, pt, pr, pb);
        scrollView.addView(container, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(scrollView, lp);
    }

    private ScreenshotItemView createItemView(Context context) {
        return new ScreenshotItemView(context);
    }

    public void setScreenshots(String[] screenshots, ScreenshotCallback callback) {
        // Old items are removed first, so each call replaces the whole row. The array must not be
        // null, and an empty array leaves the row empty.
        container.removeAllViews();
        Context context = getContext();
        final int size = screenshots.length;
        for (int i = 0; i < size; i++) {
            ScreenshotItemView item = createItemView(context);
            item.setOnClickListener(new ItemClickListener(this, callback, item, screenshots, i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            container.addView(item, lp);

            // The item is bound after it has been added to the row with centred gravity.
            item.bind(screenshots[i]);
        }
    }

    public boolean isAtStart() {
        // A scroll offset of 0 means the row is at its left end.
        return scrollView.getScrollX() == 0;
    }
}
