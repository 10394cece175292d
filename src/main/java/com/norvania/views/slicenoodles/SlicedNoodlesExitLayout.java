/*
 * Slice layout that, from either constructor, installs an ExitLayoutSliceListener on itself. A
 * drag arriving in the sliced state then calls the SliceExitListener given to
 * setSliceExitListener. exitListener is package-visible so that listener can read it, and a null
 * value means no exit is reported.
 */
package com.norvania.views.slicenoodles;

import android.content.Context;
import android.util.AttributeSet;

public class SlicedNoodlesExitLayout extends SlicedNoodlesLayout {
    SliceExitListener exitListener;

    public SlicedNoodlesExitLayout(Context context) {
        super(context);
        initSliceListener();
    }

    public SlicedNoodlesExitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSliceListener();
    }

    private void initSliceListener() {
        this.setSliceListener(new ExitLayoutSliceListener(this));
    }

    public void setSliceExitListener(SliceExitListener exitListener) {
        this.exitListener = exitListener;
    }
}
