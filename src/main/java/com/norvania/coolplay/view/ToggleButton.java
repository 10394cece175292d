/*
 * Draws and animates an on/off switch. The constructor reads the colours and the border width from
 * attributes, then installs a click listener and a rebound spring. toggle() flips toggleOn, sets
 * the spring's end value and tells the listener, while setToggle jumps the spring with no
 * animation and tells no one. onDraw only reads borderColor, dotOffset, spaceRadius and the layout
 * values; apart from borderColor's starting value, nothing in this class writes the first three,
 * which are package-private next to the spring listener that receives this view.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.norvania.coolplay.StyleableAttributes;

/**
 * A switch: a tap flips it, springs the spot to the other end and tells the OnToggleListener.
 * Spring value 1 is on (onColor border, spot at dotEnd), 0 is off (offColor, spot at dotStart).
 */
public class ToggleButton extends View {

    /**
     * Spot centres for the off and on ends, set in onLayout; spaceEnd is derived from the height
     * and the border width.
     */
    float dotStart, dotEnd, spaceEnd;
    float dotOffset, spaceRadius;
    int onColor, offColor, borderColor;
    /**
     * spaceColor fills the inner track, spotColor fills the circle, and borderWidth insets the
     * spot from the edge.
     */
    private int spaceColor, spotColor, borderWidth;
    private boolean toggleOn;
    private Spring spring;
    /**
     * Created with this view; setToggle and onLayout also call it directly so a new value or new
     * geometry is applied without waiting for a spring tick.
     */
    private ToggleSpringListener springListener = new ToggleSpringListener(this);
    private OnToggleListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttributes.ToggleButton);
        borderWidth = ta.getDimensionPixelSize(StyleableAttributes.ToggleButton_borderWidth,
                (int) (2 * getResources().getDisplayMetrics().density));
        spaceColor = ta.getColor(StyleableAttributes.ToggleButton_offBorderColor, 0xffffffff);
        offColor = ta.getColor(StyleableAttributes.ToggleButton_offColor, 0xffdadbda);
        onColor = ta.getColor(StyleableAttributes.ToggleButton_onColor, 0xff4ebb7f);
        spotColor = ta.getColor(StyleableAttributes.ToggleButton_spotColor, 0xffffffff);
        ta.recycle();
        // Starts in the off colour, which matches toggleOn false and the spring at 0.
        borderColor = offColor;
        setOnClickListener(new ToggleClickListener(this));
        spring = SpringSystem.create().createSpring();
        spring.addListener(springListener);
    }

    /**
     * Bounds value to the range low..high, e.g. clamp(12, 0, 10) is 10; if low is greater than
     * high, the result is always high.
     */
    int clamp(int value, int low, int high) {
        return Math.min(Math.max(value, low), high);
    }

    public void toggle() {
        toggleOn = !toggleOn;
        // setEndValue animates from the spring's current value, so a second tap during a slide
        // turns the spot back from where it is.
        spring.setEndValue(toggleOn ? 1 : 0);
        if (listener != null) {
            // The listener receives the new state, after the spring has been retargeted.
            listener.onToggle(this, toggleOn);
        }
    }

    /**
     * Shows the state at once, without telling the listener.
     */
    public void setToggle(boolean on) {
        toggleOn = on;
        // setCurrentValue moves the spring without animating; the direct update call below applies
        // that value at once.
        spring.setCurrentValue(on ? 1 : 0);
        springListener.onSpringUpdate(spring);
    }

    public void setOnToggleChanged(OnToggleListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Half the shorter side: for a 100x40 view the radius is 20, so dotStart is 20 and dotEnd
        // is 80.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        dotStart = radius;
        dotEnd = getWidth() - radius;
        // For a height of 40 and a borderWidth of 6: 40 - 24 = 16.
        spaceEnd = getHeight() - 4 * borderWidth;
        springListener.onSpringUpdate(spring);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height turns the background into a pill shape.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(borderColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The inner track is drawn only while spaceRadius is positive; it runs from half its size
        // left of dotOffset to half its size right of dotEnd, centred vertically.
        if (spaceRadius > 0) {
            float half = spaceRadius / 2;
            rect.set(dotOffset - half, radius - half, dotEnd + half, radius + half);
            paint.setColor(spaceColor);
            canvas.drawRoundRect(rect, half, half, paint);
        }
        // The spot is inset by the border: a height of 40 and a borderWidth of 6 give a spot
        // radius of 14.
        float spot = radius - borderWidth;
        paint.setColor(spotColor);
        canvas.drawCircle(dotOffset, radius, spot, paint);
    }
}
