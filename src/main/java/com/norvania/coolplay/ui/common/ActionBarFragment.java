/*
 * Gives a fragment the NormalActionBar found in its layout and tells the bar when the fragment is
 * shown or hidden, calling onShow on resume and onHide on pause.
 */
package com.norvania.coolplay.ui.common;

import android.os.Bundle;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.view.actionbar.NormalActionBar;

public class ActionBarFragment extends BaseStackFragment {

    protected NormalActionBar actionBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A layout without an action_bar view leaves the field null, and the resume and pause
        // hooks then skip the bar.
        View findView = view.findViewById(R.id.action_bar);
        this.actionBar = (NormalActionBar)findView;
    }

    @Override
    public void onResume() {
        // Initialised before super.onResume() and hidden after super.onPause().
        if (this.actionBar != null) {
            this.actionBar.onShow();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.actionBar != null) {
            this.actionBar.onHide();
        }
    }
}
