/*
 * Base for drawing a slice in its bounds, given its offset.
 */
package com.norvania.views.slicenoodles;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class SliceRenderer {
    public abstract void drawSlice(Canvas canvas, RectF bounds, int sliceWidth);
}
