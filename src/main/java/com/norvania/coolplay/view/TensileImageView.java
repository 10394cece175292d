/*
 * Sizes the image to the drawable's aspect ratio when one side of the measure spec is 0, reading
 * only the spec sizes and not their modes.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TensileImageView extends ImageView {

    public TensileImageView(Context context) {
        super(context);
    }

    public TensileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TensileImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Drawable mDrawable = getDrawable();
            if (mDrawable == null) {
                // Without a drawable the view takes no space.
                setMeasuredDimension(0, 0);
            } else {
                int mDrawableWidth = mDrawable.getIntrinsicWidth();
                int mDrawableHeight = mDrawable.getIntrinsicHeight();
                int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
                int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (measureHeight == 0 && measureWidth == 0) {
                    setMeasuredDimension(measureWidth, measureHeight);
                } else if (measureHeight == 0) {
                    // A width of 300 with a 200x100 drawable gives a height of 300*100/200 = 150.
                    setMeasuredDimension(measureWidth, measureWidth * mDrawableHeight / mDrawableWidth);
                } else if (measureWidth == 0) {
                    setMeasuredDimension(measureHeight * mDrawableWidth / mDrawableHeight, measureHeight);
                } else {
                    setMeasuredDimension(measureWidth, measureHeight);
                }
            }
        } catch (Exception e) {
            // A zero intrinsic size divides by zero above; that exception lands here, and the
            // standard ImageView measure is used instead.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
