package com.norvania.coolplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.norvania.coolplay.StyleableAttributes;

public class FlowLayout$LayoutParams extends ViewGroup.LayoutParams {

    /**
     * -1 when the attribute is absent, which means "keep the previous child's gap". The (w, h)
     * constructor leaves it at 0.
     */
    public int spacing;

    /**
     * onMeasure writes these and onLayout reads them, relative to the parent's top-left.
     */
    int left, top;

    public FlowLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);

        TypedArray ta = c.obtainStyledAttributes(attrs, StyleableAttributes.FlowLayout_LayoutParams);
        try {
            spacing = ta.getDimensionPixelSize(1, -1);
        } finally {
            ta.recycle();
        }
    }

    public FlowLayout$LayoutParams(int w, int h) {
        super(w, h);
    }
}
