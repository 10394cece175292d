/*
 * Slice renderer that opens a translucent layer over the bounds, with alpha falling linearly from
 * 255 at rest as the slice offset grows toward the full width.
 */
package com.norvania.views.slicenoodles;

import android.graphics.Canvas;
import android.graphics.RectF;

public class AlphaSliceRenderer extends SliceRenderer {
    private int alpha = 255;

    @Override
    public void drawSlice(Canvas canvas, RectF bounds, int sliceWidth) {
        // For example, width 400 and slice offset 100 give (400 - 100) / 400 * 255 = 191.
        float viewWidth = bounds.width();

        // fade out as the slice moves further from its rest position
        alpha = (int) ((viewWidth - Math.abs(sliceWidth)) / viewWidth * 255.0f);
        if (alpha % 5 == 1) {
            canvas.saveLayerAlpha(bounds, alpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        } else {
            canvas.saveLayerAlpha(bounds, alpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        }


    }
}
