/*
 * A ProgressBar that draws a text label centred over itself, by default the progress as a whole
 * percent. Each setProgress call rebuilds the percent text unless the caller passes its own text.
 * setText replaces the label until the next such call, and each change invalidates the view so
 * onDraw repaints it. The constructor sets up the paint once: 14 sp white, or the XML textSize and
 * textColor when inflated from layout.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class ProgressBarWithPercent extends ProgressBar {
    private Paint paint;
    private String text;
    private Rect textBounds;
    private int textSize = 14; // sp

    public ProgressBarWithPercent(Context ctx) {
        super(ctx);
        initPaint();
    }

    public ProgressBarWithPercent(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initFromAttributes(ctx, attrs);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getContext().getResources().getDisplayMetrics()));
        textBounds = new Rect();
        paint.setAntiAlias(true);
    }

    private void updatePercentText(int progress) {
        // Integer division truncates: progress 37 with max 200 gives 3700 / 200 = 18, shown as
        // 18%.
        int percent = (progress * 100) / getMax();
        text = String.valueOf(percent) + "%";
    }

    private void initFromAttributes(Context ctx, AttributeSet attrs) {
        paint = new Paint();
        textBounds = new Rect();
        // Index 0 of the returned array holds textSize and index 1 holds textColor, matching the
        // order of this int array.
        TypedArray a = ctx.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});

        // Read the text size and color into the paint.
        float textSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize, getContext().getResources().getDisplayMetrics()));
        paint.setTextSize(textSize);
        paint.setColor(a.getColor(1, Color.WHITE));
        paint.setAntiAlias(true);

        a.recycle();
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw the text in the middle
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Text bounds are measured from the baseline, so subtracting their centre centres the
        // glyphs. Example: on a 40 px tall bar with bounds top -14 and bottom 0, centerY is -7, so
        // the baseline goes at 27.
        int x = getWidth() / 2 - textBounds.centerX();
        int y = getHeight() / 2 - textBounds.centerY();
        canvas.drawText(text, x, y, paint);
    }

    @Override
    synchronized public void setProgress(int progress) {
        setProgress(progress, null);
    }

    synchronized public void setProgress(int progress, String text) {
        if (text == null) {
            updatePercentText(progress);
        } else {
            this.text = text;
        }
        super.setProgress(progress);
        invalidate();
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        super.setProgressDrawable(d);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(int size) {
        textSize = size;
    }
}
