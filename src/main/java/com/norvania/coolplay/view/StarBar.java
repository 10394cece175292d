/*
 * Shows a fractional star rating by stacking two identical rows of star images in a FrameLayout,
 * with the empty-star row below and the filled-star row on top. initAttrs reads the count,
 * spacing, size and both images, builds the rows, measures the empty row once to get the full
 * width, and applies the initial rating. setRating then narrows the filled row to the rated share
 * of that width, so only the stars, or part of a star, inside it show.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvania.coolplay.StyleableAttributes;

public class StarBar extends FrameLayout {

    private int starCount;
    private int starSpacing;
    private int starSize;
    private LinearLayout ratingLayer;
    private int filledStarRes;
    private int emptyStarRes;

    private int fullWidth;
    private float rating;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private int dpToPx(Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 按符号四舍五入
        return (int) ((dpValue >= 0f ? 1 : -1) * 0.5f + dpValue * scale);
    }

    private LinearLayout createStarLayer(Context context, int drawableRes) {
        LinearLayout starLayer = new LinearLayout(context);
        final int count = starCount;
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starSize, starSize);
            // Spacing goes only between stars, with none after the last one.
            if (i == count - 1) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(0, 0, starSpacing, 0);
            }
            starLayer.addView(createStarView(context, drawableRes), params);
        }
        return starLayer;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttributes.StarBar);
        starCount = array.getInteger(StyleableAttributes.StarBar_max, 5);
        starSpacing = array.getDimensionPixelSize(StyleableAttributes.StarBar_starSpacing, dpToPx(context, 5));
        starSize = array.getDimensionPixelSize(StyleableAttributes.StarBar_starSize, dpToPx(context, 20));
        emptyStarRes = array.getResourceId(StyleableAttributes.StarBar_progressBackground, -1);
        filledStarRes = array.getResourceId(StyleableAttributes.StarBar_progress, -1);

        LinearLayout emptyLayer = createStarLayer(context, emptyStarRes);
        ratingLayer = createStarLayer(context, filledStarRes);

        addView(emptyLayer);
        addView(ratingLayer);

        // Measured with no constraints to get the natural row width: 5 stars of 40 px with 10 px
        // spacing give 5*40 + 4*10 = 240.
        emptyLayer.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        fullWidth = emptyLayer.getMeasuredWidth();
        rating = array.getFloat(StyleableAttributes.StarBar_rating, 0f);
        setRating(rating);
    }

    private ImageView createStarView(Context context, int resource) {
        ImageView starImageView = new ImageView(context);
        starImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // -1 is the default when the attribute is absent; the star then has no image.
        if (resource != -1) {
            starImageView.setImageResource(resource);
        }
        return starImageView;
    }

    public void setRating(float value) {
        if (value < 0f) value = 0f;
        // With the 240 px row and 5 stars, a rating of 3.5 gives 168 px; negatives are clamped to
        // 0, and ratings above starCount are capped at the full width. The layout params exist
        // because addView gave the row default FrameLayout params.
        int width = Math.round(fullWidth * value / starCount);
        ratingLayer.getLayoutParams().width = Math.min(width, fullWidth);
        ratingLayer.requestLayout();
    }
}
