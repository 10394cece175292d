/*
 * Forwards a click on the submit button to FeedbackFragment.callSubmitFeedback with the stored
 * layout, because submitFeedback itself is private.
 */
package com.norvania.coolplay.ui.info;

import android.view.View;

import com.norvania.views.slicenoodles.SlicedNoodlesLayout;

class FeedbackClickListener implements View.OnClickListener {
    private final SlicedNoodlesLayout layout;
    final FeedbackFragment feedbackFragment;

    FeedbackClickListener(FeedbackFragment feedbackFragment, SlicedNoodlesLayout slicedNoodlesLayout) {
        this.feedbackFragment = feedbackFragment;
        this.layout = slicedNoodlesLayout;
    }

    @Override
    public void onClick(View v) {
        FeedbackFragment.callSubmitFeedback(this.feedbackFragment, this.layout);
    }
}
