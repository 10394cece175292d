/*
 * Slice listener that SlicedNoodlesExitLayout installs on itself; it reports an exit to the
 * layout's exitListener whenever a drag arrives in the sliced state, and it ignores state changes.
 */
package com.norvania.views.slicenoodles;

class ExitLayoutSliceListener implements SliceStateListener {
    final SlicedNoodlesExitLayout layout;

    ExitLayoutSliceListener(SlicedNoodlesExitLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSliceStateChanged(int sliceState, int duration) {

    }

    @Override
    public void onSliceDragged(int offset, int sliceState) {
        if (sliceState == SlicedNoodlesLayout.STATE_SLICED && layout.exitListener != null) {
            layout.exitListener.onSliceExit(this.layout);
        }
    }
}
