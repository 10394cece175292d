/*
 * Activity base whose content sits inside a SlicedNoodlesLayout, so the page can be dragged away.
 * A drag that reaches the sliced state finishes the activity, which then plays the slide-right
 * exit animation. Subclasses supply the content layout and may answer touches differently.
 */
package com.norvania.coolplay.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.BaseActivity;
import com.norvania.views.slicenoodles.SliceStateListener;
import com.norvania.views.slicenoodles.SliceTouchListener;
import com.norvania.views.slicenoodles.SlicedNoodlesLayout;

/**
 * 可切面的Activity.
 */
public abstract class SlicedNoodlesActivity extends BaseActivity {

    private SlicedNoodlesLayout noodlesLayout;

    private SliceTouchListener createInterceptAdapter() {
        return new NoodlesTouchAdapter(this);
    }

    private SliceStateListener createSliceListener() {
        return new NoodlesSliceListenerAdapter(this);
    }

    /**
     * This is the default answer for every slice touch; the value goes back unchanged to the
     * layout through NoodlesTouchAdapter.
     */
    protected boolean handleNoodlesTouch(MotionEvent event, float x, float y, boolean isLeft, int state) {
        return true;
    }

    /**
     * Needs onCreate to have run, since the layout is created there.
     */
    public void addIgnoredView(View view) {
        this.noodlesLayout.addIgnoredView(view);
    }

    @Override
    public void finish() {
        super.finish();
        // The screen underneath gets no enter animation, and the closing screen leaves with
        // slide_right_out.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    protected abstract int getContentLayoutId();

    public void slideOut() {
        noodlesLayout.slideOut();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.noodlesLayout = new SlicedNoodlesLayout(this);
        setContentView(noodlesLayout);

        int pageId = getContentLayoutId();
        // Inflated without a parent, then added so that it fills the slice layout.
        View view = LayoutInflater.from(this).inflate(pageId, null);
        noodlesLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        noodlesLayout.setInterceptTouchEventAdapter(createInterceptAdapter());
        noodlesLayout.setSliceListener(createSliceListener());
        noodlesLayout.setIsAlpha(false);
        noodlesLayout.setIsReverseDrag(false);
        noodlesLayout.setIsBackgroundShadow(true);
    }

}
