/*
 * Draws count equal dots in a row and colours the dot at index selection differently. Dot size,
 * spacing and colours come from attributes, with 6dp defaults, and the width is measured from
 * count. setCount therefore requests a new layout, while setSeletion only redraws. Banner keeps
 * both values in step with its pager.
 */
package com.norvania.coolplay.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norvania.coolplay.StyleableAttributes;

/**
 * A row of count dots; the selected one has its own colour.
 */
public class GalleryIndicator extends View {

    private int count;
    private int selection;
    private int space;
    private int pointSize;
    private int selectedColor;
    private int normalColor;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GalleryIndicator(Context context) {
        // Used when the view is built in code; with null attrs, every value falls back to its
        // default.
        this(context, null);
    }

    public GalleryIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttributes.GalleryIndicator);
        count = ta.getInteger(StyleableAttributes.GalleryIndicator_count, 0);
        space = ta.getDimensionPixelSize(StyleableAttributes.GalleryIndicator_space, (int) (6 * density));
        pointSize = ta.getDimensionPixelSize(StyleableAttributes.GalleryIndicator_point_size, (int) (6 * density));
        selectedColor = ta.getColor(StyleableAttributes.GalleryIndicator_point_seleted_color, Color.WHITE);
        normalColor = ta.getColor(StyleableAttributes.GalleryIndicator_point_normal_color, Color.GRAY);
        ta.recycle();
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setSeletion(int selection) {
        this.selection = selection;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // n dots need n sizes and n - 1 gaps: 4 dots of size 18 with spacing 18 give 4 * 36 - 18 =
        // 126, plus padding. With 0 dots, max(0, -space) gives 0.
        int width = getPaddingLeft() + getPaddingRight() + Math.max(0, count * (pointSize + space) - space);
        int height = getPaddingTop() + getPaddingBottom() + pointSize;
        // resolveSize lets an exact or at-most limit from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = pointSize / 2f;
        // Centres the row across the view's full width, so any extra width from the parent is
        // split evenly on both sides.
        float left = (getWidth() - (count * (pointSize + space) - space)) / 2f;
        for (int i = 0; i < count; i++) {
            // A selection outside 0..count-1 leaves every dot in the normal colour.
            paint.setColor(i == selection ? selectedColor : normalColor);
            // Centre of dot i: left + i * (size + space) + radius.
            canvas.drawCircle(left + i * (pointSize + space) + radius, getHeight() / 2f, radius, paint);
        }
    }
}
