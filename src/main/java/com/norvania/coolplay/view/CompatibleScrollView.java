/*
 * A ScrollView that never intercepts touch events from its children, so gestures go to the child
 * views first and reach the scroll view only when no child consumes them.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CompatibleScrollView extends ScrollView {

    public CompatibleScrollView(Context context) {
        super(context);
    }

    public CompatibleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
