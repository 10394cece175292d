/*
 * Handles the reply to one feedback request sent by FeedbackFragment.submitFeedback. Success
 * clears both input fields, shows a toast and slides the layout out, failure shows the ResultCode
 * message, and onFinish re-enables the submit button and restores its label, undoing what
 * submitFeedback set before sending.
 */
package com.norvania.coolplay.ui.info;

import android.widget.Button;
import android.widget.EditText;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiCallback;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;
import com.norvania.coolplay.net.ResultCode;
import com.norvania.coolplay.view.a.Toasts;
import com.norvania.views.slicenoodles.SlicedNoodlesLayout;

class FeedbackCallback extends ApiCallback<AppInfo> {
    private final EditText contentText;
    private final EditText contactText;
    private final SlicedNoodlesLayout layout;
    private final Button submitButton;
    final FeedbackFragment feedbackFragment;

    /**
     * Arguments are the content field, the contact field, the layout and the submit button, in the
     * order submitFeedback passes them.
     */
    FeedbackCallback(FeedbackFragment feedbackFragment, EditText editText, EditText editText2, SlicedNoodlesLayout slicedNoodlesLayout, Button button) {
        this.feedbackFragment = feedbackFragment;
        this.contentText = editText;
        this.contactText = editText2;
        this.layout = slicedNoodlesLayout;
        this.submitButton = button;
    }

    @Override
    public void onSuccess(AppInfo appInfo, ApiResponse response) {
        this.contentText.setText("");
        this.contactText.setText("");
        Toasts.showText("反馈成功。");
        this.layout.slideOut();
    }

    @Override
    public void onFailure(AppInfo appInfo, ApiResponse response, ResultCode resultCode) {
        Toasts.showText(resultCode.message);
    }

    @Override
    public void onFinish(JsonRequestEntity entity, ApiResponse response) {
        this.submitButton.setEnabled(true);
        this.submitButton.setText("提交反馈");
    }
}
