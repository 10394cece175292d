/*
 * Callback run when an exit layout's slice is dragged while sliced.
 */
package com.norvania.views.slicenoodles;

public interface SliceExitListener {
    void onSliceExit(SlicedNoodlesLayout layout);
}
