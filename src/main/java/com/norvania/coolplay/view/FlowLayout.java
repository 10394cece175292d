/*
 * Places children left to right and wraps them onto a new row when the next child would pass the
 * right edge. onMeasure does all the placement work and stores each child's left and top in its
 * FlowLayout.LayoutParams. onLayout then only places children at those stored positions, so it
 * depends on a measure pass having run first. Gaps between rows come from the view's
 * verticalSpacing attribute, which defaults to 20 px, and gaps between children come from each
 * child's layout_horizontalSpacing.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.StyleableAttributes;

public class FlowLayout extends ViewGroup {

    private int spacing;
    private Paint paint;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttributes.FlowLayout);
        try {
            spacing = ta.getDimensionPixelSize(StyleableAttributes.FlowLayout_verticalSpacing, 20);
        } finally {
            ta.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2);
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Only width and height carry over. Because the new params get spacing 0 rather than -1, such
     * a child resets the horizontal gap to 0.
     */
    protected LayoutParams convertLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp.width, lp.height);
    }

    /**
     * When a child is added with any other LayoutParams type, ViewGroup replaces it through
     * generateLayoutParams, which keeps the casts in onMeasure and onLayout valid.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return convertLayoutParams(layoutParams);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(
                    lp.left,
                    lp.top,
                    lp.left + child.getMeasuredWidth(),
                    lp.top + child.getMeasuredHeight());
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingRight();
        // With an UNSPECIFIED width there is no limit to wrap against, so all children stay on one
        // row.
        boolean growHeight = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;

        int width = 0;
        int height = getPaddingTop();

        int currentWidth = getPaddingLeft();
        int currentHeight = 0;

        // The horizontal gap in force for the current child. It starts at 0 until some child
        // supplies a value.
        int specialSpacing = 0;

        final int count = getChildCount();

        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // a child without its own spacing keeps the previous one
            if (lp.spacing >= 0) {
                specialSpacing = lp.spacing;
            }
            // Example: a spec width of 300 and padding of 10 per side give widthSize 290. With 100
            // px children and a 20 px gap, the first two sit at left 10 and 130, leaving
            // currentWidth at 250. The third child wraps because 250 + 100 > 290, so it goes to
            // left 10 on the next row, and the finished row records width 250 - 20 = 230.
            if (growHeight && currentWidth + child.getMeasuredWidth() > widthSize) {
                height += currentHeight + spacing;
                currentHeight = 0;
                width = Math.max(width, currentWidth - specialSpacing);
                currentWidth = getPaddingLeft();
            }

            lp.left = currentWidth;
            lp.top = height;

            currentWidth += child.getMeasuredWidth() + specialSpacing;
            currentHeight = Math.max(currentHeight, child.getMeasuredHeight());
        }

        // The trailing gap is taken off the last row too. For the single 100 px child after the
        // example's wrap, this gives max(230, 110) + 10 = 240.
        width = Math.max(width, currentWidth - specialSpacing) + getPaddingRight();
        height += currentHeight + getPaddingBottom();

        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    public void setKyeWords() {
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int spacing;

        int left, top;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray ta = c.obtainStyledAttributes(attrs, StyleableAttributes.FlowLayout_LayoutParams);
            try {
                spacing = ta.getDimensionPixelSize(StyleableAttributes.FlowLayout_LayoutParams_layout_horizontalSpacing, -1);
            } finally {
                ta.recycle();
            }
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }
    }
}
