/*
 * Redraws a ToggleButton as its rebound spring moves. The spring value, mapped linearly over 0 to
 * 1, sets three things: the dot offset between dotStart and dotEnd, the inner space radius between
 * spaceEnd and 10, and the border color between offColor and onColor. A redraw is then requested.
 */
package com.norvania.coolplay.view;

import android.graphics.Color;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

class ToggleSpringListener extends SimpleSpringListener {
    final ToggleButton button;

    ToggleSpringListener(ToggleButton button) {
        this.button = button;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        double value = spring.getCurrentValue();

        double dotStartX = button.dotStart;
        double dotEndX = button.dotEnd;
        double spaceStart = 10.f;
        double spaceEnd = button.spaceEnd;

        // Value 0 puts the dot at dotStart and 1 at dotEnd; for example, dotStart 10, dotEnd 50
        // and value 0.5 give an offset of 30.
        float offset = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, dotStartX, dotEndX);
        button.dotOffset = offset;

        // The radius is inverted like the colors, so value 0 gives spaceEnd and value 1 gives 10.
        float drawRadius = (float) SpringUtil.mapValueFromRangeToRange(1 - value, 0, 1, spaceStart, spaceEnd);
        button.spaceRadius = drawRadius;

        int bSrc = Color.blue(button.onColor);
        int rSrc = Color.red(button.onColor);
        int gSrc = Color.green(button.onColor);

        int bDst = Color.blue(button.offColor);
        int rDst = Color.red(button.offColor);
        int gDst = Color.green(button.offColor);

        // Uses 1 - value, so value 0 gives offColor. Example: blue 200 to 0 at value 0.25 gives 50.
        int b = (int) SpringUtil.mapValueFromRangeToRange(1 - value, 0, 1, bSrc, bDst);
        int r = (int) SpringUtil.mapValueFromRangeToRange(1 - value, 0, 1, rSrc, rDst);
        int g = (int) SpringUtil.mapValueFromRangeToRange(1 - value, 0, 1, gSrc, gDst);

        // A spring that overshoots 0 or 1 extrapolates past the color ends and can leave 0 to 255,
        // so each channel is clamped before Color.rgb.
        b = button.clamp(b, 0x00, 0xFF);
        r = button.clamp(r, 0x00, 0xFF);
        g = button.clamp(g, 0x00, 0xFF);

        button.borderColor = Color.rgb(r, g, b);

        // postInvalidate can be called from a non-UI thread, unlike invalidate.
        button.postInvalidate();
    }
}
