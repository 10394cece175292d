/*
 * Draws a horizontal progress bar from two stretched images and a centered label, all built in
 * code. The background image spans the full width, and the foreground image, aligned left, gets a
 * width equal to the stored percentage of the available width. setProgress stores the value and
 * resizes at once from the current width. onMeasure applies the stored value again against the
 * measured width spec, so a value set before the first layout, when the width is still 0, appears
 * once the view is measured. The images come from setDrawable or setProgressDrawable.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.base.log.Logger;

public class ProgressView extends RelativeLayout {

    /**
     * progress is a percentage from 0 to 100; textSize is in scaled pixels, since
     * TextView.setTextSize(float) reads its argument as sp.
     */
    private float progress, textSize = 18;
    private ImageView backgroundImage, progressImage;
    private TextView progressText;
    private int textColor;
    /**
     * Both heights start as dp counts and are replaced in initViews by pixel values.
     */
    private int backHeight = 35;
    private int foreHeight = 35;

    public ProgressView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * Converts a size in the given TypedValue unit to pixels using the display metrics; with
     * COMPLEX_UNIT_DIP, 35 at density 2.0 gives 70.
     */
    public static float toPixels(int unit, Context context, float size) {
        return TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
    }

    private void updateProgressWidth(double progress, float totalWidth) {
        // Values below 0.1 percent hide the foreground rather than sizing it to a sliver;
        // otherwise 25 on a 400 px width gives 100 px.
        if (progress < 0.1) {
            progressImage.setVisibility(View.GONE);
        } else {
            progressImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (LayoutParams) progressImage.getLayoutParams();
            params.width = (int) (totalWidth * progress / 100);
            progressImage.requestLayout();
        }
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Indexes read below follow this attribute order: 1 is text color, 2 is max height for the
        // background bar, 3 is min height for the foreground bar.
        TypedArray attrsarr = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.textSize, android.R.attr.textColor, android.R.attr.maxHeight, android.R.attr.minHeight});
        textColor = attrsarr.getColor(1, Color.WHITE);
        backHeight = (int) attrsarr.getDimension(2, toPixels(TypedValue.COMPLEX_UNIT_DIP, getContext(), backHeight));
        Logger.log(this, "mBackGroundHeight: " + backHeight);
        foreHeight = (int) attrsarr.getDimension(3, toPixels(TypedValue.COMPLEX_UNIT_DIP, getContext(), foreHeight));
        Logger.log(this, "mForeGroundHeight: " + foreHeight);
        // The TypedArray is recycled once its values are read and must not be touched after this.
        attrsarr.recycle();

        backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams backLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, backHeight);
        backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(backgroundImage, backLayoutParams);

        progressImage = new ImageView(context);
        progressImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The foreground starts as wrap_content; updateProgressWidth overwrites its width.
        LayoutParams forLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, foreHeight);
        forLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        forLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(progressImage, forLayoutParams);

        progressText = new TextView(getContext());
        progressText.setTextSize(textSize);
        progressText.setTextColor(textColor);
        progressText.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label is centered over both bars and added last so it draws on top of them.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressText, layoutParams);
    }

    public Drawable getProgressDrawable() {
        return progressImage.getDrawable();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentwidth = MeasureSpec.getSize(widthMeasureSpec);
        updateProgressWidth(progress, parentwidth);
    }

    public void setDrawable(Drawable backgroundDrawable, Drawable progressImageDrawable) {
        backgroundImage.setImageDrawable(backgroundDrawable);
        progressImage.setImageDrawable(progressImageDrawable);
    }

    public void setProgress(float progress) {
        setProgress(progress, null);
    }

    public void setProgress(float progress, String text) {
        // Stored so onMeasure can recompute the width later; a null text leaves the current label
        // untouched.
        this.progress = progress;
        updateProgressWidth(progress, getWidth());
        if (text != null) {
            progressText.setText(text);
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        progressImage.setImageDrawable(drawable);
    }

    public void setTextColor(int textColor) {
        progressText.setTextColor(textColor);
    }
}
